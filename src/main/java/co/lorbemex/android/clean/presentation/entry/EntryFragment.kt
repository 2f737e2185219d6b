/*
 * Shows the entry screen of the support flow and acts as the view for an IntroPresenter, which it
 * builds in onCreate from session-scoped dependencies. onCreateView styles the layout and binds
 * companyNameView and nextButton, and onDestroyView clears them again, so presenter callbacks that
 * touch them (hideControls, showTitle, showConnected) must arrive while a view exists. The
 * presenter drives the language menu item through languageName and nextEnabled, which are read
 * whenever invalidateOptionsMenu makes the menu rebuild. Other callbacks swap this fragment for
 * the web page, language selection or menu screens, or finish the activity.
 */
package co.lorbemex.android.clean.presentation.entry

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.CallView5
import co.lorbemex.android.ConnectUseCase
import co.lorbemex.android.EntryClickListener
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.IntroPresenter
import co.lorbemex.android.LanguageSelectFragment
import co.lorbemex.android.LocaleUtil
import co.lorbemex.android.R
import co.lorbemex.android.SessionManager
import co.lorbemex.android.StartChatAction
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.clean.presentation.webpage.WebPageFragment
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

import java.util.Locale

class EntryFragment @Keep constructor() : UjetBaseFragment(), CallView5 {

    lateinit var presenter: IntroPresenter
    var companyNameView: TextView? = null
    var nextButton: FancyButton? = null
    /**
     * Display name of the current language, set by showMessage; it becomes the language menu title
     * and is the text searched for in the toolbar when onResume moves accessibility focus.
     */
    var languageName: String? = null

    /**
     * Enabled state of the language menu item, written by setMuted and read in
     * onCreateOptionsMenu.
     */
    var nextEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val applicationContext = ujetContext
        // Every dependency comes from SessionManager; requireActivity throws if the fragment is
        // not attached, so this construction needs an attached fragment.
        presenter = IntroPresenter(
            applicationContext,  // context
            LocalRepository.getInstance(activity, SessionManager.configuration),  // local
            this,  // view
            SessionManager.useCaseHandler,
            SessionManager.createSessionStore(requireActivity()),
            SessionManager.createSyncTask(requireActivity()),
            ConnectUseCase(
                SessionManager.createUserProfile(requireActivity()),
                SessionManager.createUserRepository(requireActivity())
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_entry, menu)
        // Relies on the language item being the first item of the inflated menu; until showMessage
        // sets a name the title is null.
        val languageItem = menu.getItem(0)
        languageItem.title = languageName
        languageItem.isEnabled = nextEnabled
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.ujet_fragment_entry, container, false)
        root.findViewById<LinearLayout>(R.id.entry_layout)
            .setBackgroundColor(ujetStyle.primaryBackgroundColor)
        // Company name
        val companyNameBackground = root.findViewById<FrameLayout>(R.id.company_name_background)
        companyNameView = companyNameBackground.findViewById(R.id.company_name)
        // Company logo
        val companyLogo = root.findViewById<ImageView>(R.id.company_logo)
        // A configured logo replaces the company name; INVISIBLE rather than GONE keeps the name
        // background's space in the layout.
        if (ujetStyle.companyLogo != null) {
            companyNameBackground.visibility = View.INVISIBLE
            companyLogo.visibility = View.VISIBLE
            companyLogo.setImageDrawable(ujetStyle.companyLogo)
        } else {
            companyNameBackground.visibility = View.VISIBLE
            companyNameBackground.setBackgroundColor(ujetStyle.colorPrimary)
            UjetViewStyler.overrideTypeface(ujetStyle, companyNameView!!)
            companyLogo.visibility = View.INVISIBLE
        }
        setupToolbarTitle()
        // Customer support
        val customerSupport = root.findViewById<TextView>(R.id.customer_support)
        UjetViewStyler.overrideTypeface(ujetStyle, customerSupport)
        UjetViewStyler.stylePrimaryText(ujetStyle, customerSupport)
        // Runs on Ujet
        val runsOnUjet = root.findViewById<TextView>(R.id.runs_on_ujet)
        UjetViewStyler.overrideTypeface(ujetStyle, runsOnUjet)
        runsOnUjet.setTextColor(ujetStyle.colorPrimary)
        // Next button
        nextButton = root.findViewById(R.id.next_button)
        UjetViewStyler.stylePrimaryButton(ujetStyle, nextButton!!)
        nextButton!!.setOnClickListener(EntryClickListener(this))

        // Without this request onCreateOptionsMenu is not called and the language item never
        // appears.
        setHasOptionsMenu(true)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the references lets the old view hierarchy be collected while the fragment
        // lives on; hideControls, showTitle and showConnected need a new onCreateView before they
        // are called again.
        companyNameView = null
        nextButton = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ujet_menu_item_entry_language) {
            presenter.onLanguageChosen()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen reloads the presenter data.
        presenter.loadData()
        setupToolbarTitle()

        // After a back navigation, focus goes to the first toolbar view whose text matches
        // languageName; if none matches, focus is left alone.
        if (AccessibilityUtil.isBackButtonClicked) {
            // Leaves onResume early when the fragment is no longer attached.
            val fragmentActivity: FragmentActivity? = activity ?: return
            val views = java.util.ArrayList<View>()
            fragmentActivity!!.findViewById<View>(R.id.toolbar).findViewsWithText(
                views,
                languageName,
                View.FIND_VIEWS_WITH_TEXT
            )
            val view = views.getOrNull(0)
            if (view != null) {
                AccessibilityUtil.setupInitialFocus(
                    fragmentActivity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
                    view
                )
            }
        }
    }

    /**
     * Replaces this screen with a WebPageFragment tagged WebPageFragment.
     */
    override fun showLoading() {
        FragmentUtils.replaceFragment(
            this, WebPageFragment(), String.format(
                Locale.ENGLISH,
                "WebPageFragment",
                0
            )
        )
    }

    override fun hideControls() {

        // Disables the button and shows its busy indicator; showConnected reverses both and resets
        // the label.
        nextButton!!.isEnabled = false
        // Show Activity Indicator
        nextButton!!.setIndicatorVisible(true)
    }

    override fun showTitle(title: String) {
        companyNameView!!.text = title
    }

    override fun setMuted(muted: Boolean) {
        // Invalidate the options menu to update the language item.
        nextEnabled = muted
        activity?.invalidateOptionsMenu()
    }

    override fun getCallState(): StartChatAction? {
        val fragmentActivity = activity
        // Restores the activity's original locale before creating a sync task; returns null when
        // detached, not added, or hosted by an activity that is not an ActionBarHost.
        if (fragmentActivity != null && isAdded && fragmentActivity is ActionBarHost) {
            LocaleUtil.updateLocale(fragmentActivity, fragmentActivity.originLocale)
            return SessionManager.createSyncTask(fragmentActivity)
        }
        return null
    }

    /**
     * Hands control to the language selection screen under the tag LanguageFragment.
     */
    override fun showError() {
        FragmentUtils.replaceFragment(
            this,
            LanguageSelectFragment(),
            "LanguageFragment"
        )
    }

    override fun showRetry() {
        val message = R.string.ujet_error_server
        val activity: FragmentActivity? = activity
        activity?.let {
            val fragmentActivity = it
            Toast.makeText(
                fragmentActivity,
                fragmentActivity.getString(message),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    override fun showMessage(languageCode: String) {
        val languageCodes = resources.getStringArray(R.array.ujet_language_codes)
        val languageNames = resources.getStringArray(R.array.ujet_language_names)

        // Maps the code to a name through two parallel resource arrays by index; with no match
        // languageName keeps its old value, and with repeated codes the last match wins.
        for (i in languageCodes.indices) {
            if (languageCodes[i] == languageCode) {
                languageName = languageNames[i]
            }
        }

        activity?.invalidateOptionsMenu()

        val fragmentActivity = activity ?: return
        if (fragmentActivity !is ActionBarHost) {
            return
        }
        // When applyLanguage reports a change, detaching and reattaching this fragment rebuilds
        // its view with the new locale's resources; commitAllowingStateLoss lets the transaction
        // commit even after state has been saved.
        if (fragmentActivity.applyLanguage(languageCode)) {
            // Restart the current fragment to load the new resources.
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                fragmentManager.beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun showConnected() {

        nextButton!!.isEnabled = true
        nextButton!!.setIndicatorVisible(false)
        nextButton!!.text =
            getString(R.string.ujet_common_next)
    }

    override fun showEntry() {

        val fragment = MenuFragment()
        val bundle = Bundle()
        // Opens the menu screen at menu id 0, tagged MenuFragment_0.
        bundle.putInt("menu_id", 0)
        fragment.arguments = bundle
        FragmentUtils.replaceFragment(
            this,
            fragment,
            String.format(Locale.ENGLISH, "MenuFragment_%d", 0)
        )
    }

    override fun finish() {
        activity?.finish()
    }

    override fun isActive(): Boolean = isAdded
}
