/*
 * Shows a single-choice menu screen: a picker of menu entries, a title, a description, a Next
 * button and a state text, all styled from the UJET style. onCreate reads the menu id, FAQ status
 * and audible-message flag from the arguments. It builds a ChannelRouter and a MenuPresenter2 from
 * SessionManager-provided repositories, then starts the router with that presenter. Picker events
 * store the highlighted index in the presenter, and Next reads that cached index back to select a
 * child menu. Pending router handler work is cleared in onDestroy, and view references are dropped
 * in onDestroyView.
 */
package co.lorbemex.android.clean.presentation.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import co.lorbemex.android.R;
import co.lorbemex.android.UjetBaseFragment;
import co.lorbemex.android.activity.UjetActivity;
import co.lorbemex.android.MenuView;
import co.lorbemex.android.app.channel.ChannelFragment;
import co.lorbemex.android.app.error.AlertDialogFragment;
import co.lorbemex.android.clean.util.VoipAvailability;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.ChannelRouter;
import co.lorbemex.android.StoreValueHandler;
import co.lorbemex.android.ConnectUseCase;
import co.lorbemex.android.MenuPresenter;
import co.lorbemex.android.MenuPresenter2;
import co.lorbemex.android.MenuLoader;
import co.lorbemex.android.SessionManager;
import co.lorbemex.android.FragmentUtils;
import co.lorbemex.android.ui.button.FancyButton;
import co.lorbemex.android.ui.picker.Picker;
import co.lorbemex.android.ui.style.UjetViewStyler;

/**
 * UJET Menu screen
 */
public class MenuFragment extends UjetBaseFragment implements MenuView {

    public Picker mPicker;
    public FancyButton mNextButton;
    public TextView mStateText;
    public MenuPresenter2 mPresenter;

    public boolean mFetchAudibleMessages;
    public boolean mFaqStatus = false;

    /**
     * Returns the host UjetActivity's VoipAvailability.isTestNeeded(value). It falls back to true
     * when the host is not a UjetActivity or has no VoipAvailability.
     */
    public boolean isVoipAvailable(double value) {
        FragmentActivity activity = getActivity();
        if (activity instanceof UjetActivity) {
            VoipAvailability voipAvailability = ((UjetActivity) activity).getVoipAvailability();
            if (voipAvailability != null) {
                return voipAvailability.isTestNeeded(value);
            }
        }
        return true;
    }

    @Keep
    public MenuFragment() {
    }

    @Override
    public void setupToolbarTitle() {
        super.setupToolbarTitle();
    }

    /**
     * Replaces this screen with a ChannelFragment tagged "ChannelFragment", passing
     * fetch_menu_details=false in its arguments.
     */
    public void openChannel() {
        ChannelFragment fragment = new ChannelFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("fetch_menu_details", false);

        fragment.setArguments(bundle);

        FragmentUtils.replaceFragment(this, fragment, "ChannelFragment");
    }

    /**
     * True only while attached and before the state is saved, because committing a fragment
     * transaction or showing a dialog after onSaveInstanceState throws IllegalStateException.
     */
    @Override
    public boolean isActive() {
        return isAdded() && !isStateSaved();
    }

    public void showMenuDisabledAlert() {
        // Looks the dialog up by its tag first, so repeated calls while one alert is showing do
        // not stack a second copy.
        if (isActive() && getParentFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) == null) {
            String title = getString(R.string.ujet_menu_disabled);
            AlertDialogFragment.AlertDialogFactory.newInstance(1000, "MenuFragment", title, true)
                    .show(getParentFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        // Without a host or context no presenter can be built, so the activity is finished where
        // possible and setup stops. When the activity is null, nothing is finished.
        if (activity == null || getContext() == null) {
            if (activity != null && isActive()) {
                activity.finish();
            }
            return;
        }

        Bundle params = getArguments();

        // Defaults to menu id 0 when no arguments were passed, and both flags then keep false.
        int menuId = 0;
        if (params != null) {
            menuId = params.getInt("menu_id", 0);
            mFaqStatus = params.getBoolean("faq_status", false);
            mFetchAudibleMessages = params.getBoolean("fetch_audible_messages", false);
        }

        // The router is built before the presenter so it can be handed into MenuPresenter2's
        // constructor. It is started only at the end of onCreate.
        ChannelRouter mChannelRouter = new ChannelRouter(this, getActivity(), SessionManager.getConfiguration(), getUjetContext(),
                LocalRepository.getInstance(getActivity(), SessionManager.getConfiguration()),
                SessionManager.getMediaRepository(getActivity()),
                SessionManager.createSessionStore(getActivity()),
                getApiManager(),
                SessionManager.getUseCaseHandler(),
                SessionManager.createChatRepository(getActivity()),
                SessionManager.createCallRepository(getActivity()),
                SessionManager.createTicketRepository(getActivity()),
                SessionManager.createSyncTask(getActivity()),
                SessionManager.createCallManager(getActivity()));
        mPresenter = new MenuPresenter2(SessionManager.getConfiguration(), getUjetContext(),
                LocalRepository.getInstance(getContext(), SessionManager.getConfiguration()),
                this,
                menuId,
                mFaqStatus,
                mFetchAudibleMessages,
                SessionManager.getUseCaseHandler(),
                SessionManager.createSessionStore(getActivity()),
                new MenuLoader(SessionManager.createSettingsManager(getActivity()), SessionManager.createUserRepository(getActivity())),
                SessionManager.createChatRepository(getActivity()),
                SessionManager.createTicketRepository(getActivity()),
                new StoreValueHandler(SessionManager.createSettingsManager(getActivity())),
                new ConnectUseCase(SessionManager.createUserProfile(getActivity()), SessionManager.createUserRepository(getActivity())),
                SessionManager.createCallManager(getActivity()),
                mChannelRouter);

        // Runs last because start needs the fully built presenter, which in turn holds this
        // router.
        mPresenter.getChannelRouter().start(mPresenter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu, so the exit item is added to an empty menu.
        menu.clear();
        inflater.inflate(R.menu.ujet_menu_exit, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ujet_fragment_single_choice, container, false);

        UjetViewStyler.styleFragmentBackground(getUjetStyle(), view);

        mPicker = view.findViewById(R.id.picker);
        // Both a scroll that changes the centred item and a direct tap store the index in the
        // presenter. onNextClicked later reads that cached index instead of querying the picker.
        mPicker.setOnClickItemPickerListener(new Picker.PickerItemClickListener() {

            @Nullable
            @Override
            public String getLanguageCode(@Nullable String value) {
                // No language code is mapped for menu entries.
                return null;
            }

            @Override
            public void onCenterItemChanged(int index) {
                mPresenter.setCachedIndex(index);
            }

            @Override
            public void onItemClickPicker(int languageId, int index, String value) {
                mPresenter.setCachedIndex(index);
            }
        });

        TextView titleView = view.findViewById(R.id.title_view);
        UjetViewStyler.overrideTypeface(getUjetStyle(), titleView);
        UjetViewStyler.stylePrimaryText(getUjetStyle(), titleView);
        titleView.setText(getString(R.string.ujet_menu_title));

        TextView descriptionView = view.findViewById(R.id.description);
        UjetViewStyler.overrideTypeface(getUjetStyle(), descriptionView);
        UjetViewStyler.styleSecondaryText(getUjetStyle(), descriptionView);
        descriptionView.setText(R.string.ujet_menu_description);

        mNextButton = view.findViewById(R.id.next_button);
        mNextButton.setText(getString(R.string.ujet_common_next));
        UjetViewStyler.stylePrimaryButton(getUjetStyle(), mNextButton);
        mNextButton.setOnClickListener(v -> MenuFragment.this.onNextClicked(v));

        mStateText = view.findViewById(R.id.state);
        UjetViewStyler.styleSecondaryText(getUjetStyle(), mStateText);

        // Needed for the framework to call onCreateOptionsMenu and show the exit item.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on the router's main handler, so
        // none run after the fragment is destroyed.
        mPresenter.getChannelRouter().getMainHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so picker resources are released and view
        // fields are nulled to avoid holding the old hierarchy.
        mPicker.clearResources();
        mPicker = null;
        mNextButton = null;
        mStateText = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Close activity
        if (id == R.id.ujet_menu_item_exit) {
            FragmentActivity activity = getActivity();
            // The exit item is consumed even when the activity is not finished (detached or state
            // already saved).
            if (activity != null && isActive()) {
                activity.finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChannelRouter channelRouter = mPresenter.getChannelRouter();
        Activity activity = channelRouter.getActivity();
        // The router is paused only while it still has an activity.
        if (activity != null) {
            channelRouter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getChannelRouter().handleBackPress();
    }

    /**
     * Validates the cached index against the current child menus before selecting. For example,
     * with 3 menus, index 1 selects menus[1], while index 3 or -1 calls onInvalidSelection. A null
     * menus array gives count 0, so every index is invalid.
     */
    private void onNextClicked(View view) {
        MenuPresenter2 presenter = mPresenter;
        co.lorbemex.android.clean.entity.menu.Menu[] menus = presenter.getChildMenus();
        int count = menus != null ? menus.length : 0;
        int position = presenter.getCachedIndex();
        if (count > position && position >= 0) {
            if (menus != null) {
                co.lorbemex.android.clean.entity.menu.Menu menu = menus[position];
                // A null entry at a valid position is ignored silently, with no invalid-selection
                // callback.
                if (menu != null) {
                    presenter.setCachedIndex(position);
                    presenter.selectMenu(menu);
                }
            }
        } else {
            presenter.onInvalidSelection();
        }
    }
}
