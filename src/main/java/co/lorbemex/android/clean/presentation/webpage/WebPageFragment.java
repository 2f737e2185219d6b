/*
 * Shows a web page in a JavaScript-enabled WebView, with toolbar items for copy link, share, open
 * with, refresh, back and forward, plus contact-support and more-topics footers. It acts as the
 * WebPageView of a SplashPresenter built in onCreate with the faq_type flag. Buttons and menu
 * items call WebPageView methods on presenter.service, but only when its isActive() is true. Each
 * such method performs a concrete WebView or intent action, for example showRetry copies the URL.
 * onResume asks the presenter to navigate unless the WebView is unavailable. FaqViewClient keeps
 * the back and forward items' enabled state and icon alpha in step with the WebView history.
 */
package co.lorbemex.android.clean.presentation.webpage;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.R;
import co.lorbemex.android.UjetBaseFragment;
import co.lorbemex.android.clean.presentation.menu.MenuFragment;
import co.lorbemex.android.commons.util.MainLooper;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.SplashPresenter;
import co.lorbemex.android.WebViewErrorHandler;
import co.lorbemex.android.LocaleUtil;
import co.lorbemex.android.Logger2;
import co.lorbemex.android.ui.button.FancyButton;
import co.lorbemex.android.ui.style.UjetViewStyler;
import co.lorbemex.android.SessionManager;
import co.lorbemex.android.FragmentUtils;
import co.lorbemex.android.WebPageView;

import java.util.Locale;

public class WebPageFragment extends UjetBaseFragment implements WebPageView {

    public SplashPresenter presenter;

    public WebView webView;

    public ViewGroup contactSupportFooter;
    public ViewGroup moreTopicsFooter;

    public MenuItem goBackItem;
    public MenuItem goForwardItem;

    /**
     * Captured in onCreate and reapplied before inflating the view, so layout strings resolve in
     * this locale.
     */
    public Locale locale;

    /**
     * From the faq_type argument. It is passed to the presenter and decides whether the toolbar
     * home item dismisses this screen.
     */
    public boolean faqType = false;

    @Keep
    public WebPageFragment() {
    }

    /**
     * Opens the root menu: a MenuFragment with menu_id 0, tagged "MenuFragment_0". The fragment
     * manager check returns early when the fragment is not attached.
     */
    @Override
    public void showProgress() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        MenuFragment fragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("menu_id", 0);
        fragment.setArguments(bundle);
        // Locale.ENGLISH keeps the digits in the tag ASCII whatever the device locale is, so the
        // tag stays stable for lookups.
        String tag = String.format(Locale.ENGLISH, "MenuFragment_%d", 0);
        FragmentUtils.replaceFragment(this, fragment, tag);
    }

    @Override
    public void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Pops the top back-stack entry, returning to whatever screen added this one.
        fragmentManager.popBackStack();
    }

    @Override
    public boolean isUrlLoaded() {
        // False when the view is gone, or when the WebView has no URL yet (null or empty).
        return webView != null && !TextUtils.isEmpty(webView.getUrl());
    }

    @Override
    public void showError(String url) {
        // Loads the given URL, then hides more-topics and reveals the contact-support footer. Both
        // footers start hidden in onCreateView.
        webView.loadUrl(url);
        moreTopicsFooter.setVisibility(View.GONE);
        contactSupportFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Context.getSystemService may return null, and the URL is only copied when a clipboard is
        // present.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }

        // Copies the page's current URL as plain text labelled "URL", then confirms with a long
        // toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("URL", webView.getUrl()));
        Toast.makeText(context, R.string.ujet_faq_url_copied, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPermissionDenied() {
        // Steps back in WebView history, and does nothing when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void showFailure() {
        // Reloads the current page.
        webView.reload();
    }

    @Override
    public void showRateDialog() {
        // Steps forward in WebView history when a later page exists.
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    public void showSuccess() {
        // Opens a share chooser with the current URL as text and the page title as subject.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        intent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
        startActivity(Intent.createChooser(intent, getString(R.string.ujet_faq_menu_share_via)));
    }

    @Override
    public void openWith() {
        // Opens the current URL in another app via ACTION_VIEW. Uri.parse is given whatever getUrl
        // returns.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(webView.getUrl()));
        startActivity(intent);
    }

    @Override
    public void setupToolbarTitle() {
        super.setupToolbarTitle();
    }

    /**
     * Unlike MenuFragment, this checks attachment only and not whether state is saved.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locale = LocaleUtil.getCurrentLocale(getActivity());

        Bundle params = getArguments();
        if (params != null) {
            // Defaults to false when the argument is absent.
            faqType = params.getBoolean("faq_type", false);
        }

        presenter = new SplashPresenter(this, getUjetContext(),
                LocalRepository.getInstance(getContext(), SessionManager.getConfiguration()),
                faqType,
                SessionManager.getUseCaseHandler(),
                SessionManager.createSessionStore(getActivity()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.ujet_menu_faq, menu);

        // Keeps the item references so refreshNavigationButtons and FaqViewClient can update them
        // later. onDestroyView clears them again.
        goBackItem = menu.findItem(R.id.ujet_menu_item_faq_go_back);
        goForwardItem = menu.findItem(R.id.ujet_menu_item_faq_go_forward);

        // Requires webView to exist, because refreshNavigationButtons reads its history.
        refreshNavigationButtons();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With no usable WebView, an error is shown and no view is returned. webView then stays
        // null for the rest of this fragment's life.
        if (WebViewErrorHandler.isWebViewMissing(getActivity())) {
            Logger2.warning("Web view is disabled");
            WebViewErrorHandler.showWebViewError(getActivity());
            return null;
        }

        View v = inflater.inflate(R.layout.ujet_fragment_faq, container, false);

        // Inflate the layout within same activity.
        LocaleUtil.updateLocale(getActivity(), locale);
        // Inflated again after the locale update so strings resolve in the captured locale. The
        // view from the first inflation is discarded.
        v = inflater.inflate(R.layout.ujet_fragment_faq, container, false);

        webView = v.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FaqViewClient());

        FancyButton contactSupportButton = v.findViewById(R.id.ujet_contact_support_button);
        UjetViewStyler.stylePrimaryButton(getUjetStyle(), contactSupportButton);
        // Both footer buttons act the same way: when the presenter has skipSplash set, the service
        // is dismissed; otherwise it shows progress.
        contactSupportButton.setOnClickListener(view -> {
            if (presenter.service.isActive()) {
                if (presenter.skipSplash) {
                    presenter.service.dismiss();
                } else {
                    presenter.service.showProgress();
                }
            }
        });

        FancyButton moreTopicsButton = v.findViewById(R.id.ujet_more_topics_button);
        UjetViewStyler.styleFlatButton(getUjetStyle(), moreTopicsButton);
        UjetViewStyler.styleButtonIconColor(getUjetStyle(), moreTopicsButton);
        moreTopicsButton.setOnClickListener(view -> {
            if (presenter.service.isActive()) {
                if (presenter.skipSplash) {
                    presenter.service.dismiss();
                } else {
                    presenter.service.showProgress();
                }
            }
        });

        contactSupportFooter = v.findViewById(R.id.ujet_contact_support_footer);
        // Both footers start hidden. Only showError reveals contact support, and nothing in this
        // fragment shows more topics.
        contactSupportFooter.setVisibility(View.GONE);

        TextView mStillNeedHelp = v.findViewById(R.id.still_need_help);
        UjetViewStyler.overrideTypeface(getUjetStyle(), mStillNeedHelp);
        UjetViewStyler.stylePrimaryText(getUjetStyle(), mStillNeedHelp);

        moreTopicsFooter = v.findViewById(R.id.ujet_more_topics_footer);

        TextView moreTopics = v.findViewById(R.id.more_topics_text);
        UjetViewStyler.overrideTypeface(getUjetStyle(), moreTopics);
        UjetViewStyler.stylePrimaryText(getUjetStyle(), moreTopics);

        moreTopicsFooter.setVisibility(View.GONE);

        UjetViewStyler.styleDialogBackground(getUjetStyle(), v);

        // Needed for onCreateOptionsMenu to run and add the FAQ toolbar items.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the menu items is what makes FaqViewClient's null checks skip refreshes that
        // arrive after the view is gone.
        webView = null;
        contactSupportFooter = null;
        moreTopicsFooter = null;
        goBackItem = null;
        goForwardItem = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each FAQ item is consumed, returning true, even when the service is inactive and nothing
        // happens.
        if (item.getItemId() == R.id.ujet_menu_item_faq_copy_link) {
            if (presenter.service.isActive()) {
                presenter.service.showRetry();
            }
            return true;
        }

        if (item.getItemId() == R.id.ujet_menu_item_faq_share) {
            if (presenter.service.isActive()) {
                presenter.service.showSuccess();
            }
            return true;
        }

        if (item.getItemId() == R.id.ujet_menu_item_faq_open_with) {
            if (presenter.service.isActive()) {
                presenter.service.openWith();
            }
            return true;
        }

        if (item.getItemId() == R.id.ujet_menu_item_faq_refresh) {
            if (presenter.service.isActive()) {
                presenter.service.showFailure();
            }
            return true;
        }

        if (item.getItemId() == R.id.ujet_menu_item_faq_go_back) {
            if (presenter.service.isActive()) {
                presenter.service.showPermissionDenied();
            }
            return true;
        }

        if (item.getItemId() == R.id.ujet_menu_item_faq_go_forward) {
            if (presenter.service.isActive()) {
                presenter.service.showRateDialog();
            }
            return true;
        }

        // The home item is handled here only for the FAQ type. Otherwise it falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home && faqType) {
            dismiss();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When there is no activity, the WebView check is skipped and navigation still runs.
        if (getActivity() != null
                && WebViewErrorHandler.isWebViewMissing(getActivity())) {
            Logger2.warning("Web view is disabled");
            WebViewErrorHandler.showWebViewError(getActivity());
        } else {
            presenter.navigate();
        }
    }

    /**
     * Enables each arrow from the WebView history and dims a disabled icon. Alpha 0xFF (255) is
     * fully opaque, and 0x7F (127) is about half. It needs both menu items and webView to be
     * non-null.
     */
    public void refreshNavigationButtons() {
        goBackItem.setEnabled(webView.canGoBack());

        Drawable goBack = goBackItem.getIcon();
        goBack.setAlpha(goBackItem.isEnabled() ? 0xFF : 0x7F);

        goForwardItem.setEnabled(webView.canGoForward());

        Drawable goForward = goForwardItem.getIcon();
        goForward.setAlpha(goForwardItem.isEnabled() ? 0xFF : 0x7F);
    }

    /**
     * Keeps the navigation items current as pages load, checking at start, first visible commit
     * and finish.
     */
    private class FaqViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Give webview a buffer time to update validity of back/forward buttons
            MainLooper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, not when it is posted, because the view may be
                    // destroyed during the 500 ms delay.
                    if (goBackItem != null && goForwardItem != null) {
                        refreshNavigationButtons();
                    }
                }
            }, 500);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (goBackItem != null && goForwardItem != null) {
                refreshNavigationButtons();
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (goBackItem != null && goForwardItem != null) {
                refreshNavigationButtons();
            }
        }
    }

}
