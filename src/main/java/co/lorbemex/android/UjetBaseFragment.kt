/*
 * Supplies subclasses with a style, an API client and a session store. These lateinit fields are
 * filled by injectDependencies from both onAttach overloads, onCreate and onResume.
 * setupToolbarTitle uppercases the greeting title into the action bar and marks the matching
 * toolbar view as an accessibility heading. onResume also moves initial accessibility focus to the
 * toolbar's up button. onAttach(Activity), onStart and onViewCreated are final, so subclasses hook
 * in through the other lifecycle methods.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.fragment.app.Fragment
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.style.UjetStyle
import java.util.Locale

/**
 * Base fragment that injects the style, API client and session store from SessionManager at
 * attach, create and resume, and logs lifecycle steps.
 */
abstract class UjetBaseFragment : Fragment() {
    /**
     * Reading any of these three fields before the first injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ujetStyle: UjetStyle
    lateinit var apiManager: UjetApiClient
    lateinit var ujetContext: SessionStore

    /**
     * A null context returns and leaves earlier values in place; otherwise all three fields are
     * replaced from SessionManager.
     */
    fun injectDependencies(context: Context?) {
        context ?: return
        this.ujetStyle = SessionManager.getStyle(context)
        this.apiManager = SessionManager.createApiClient(context)
        this.ujetContext = SessionManager.getUjetContext(context)
    }

    open fun setupToolbarTitle() {
        // Hosts that are not an ActionBarHost return here, so the plain cast further down is
        // reached only for an ActionBarHost.
        val actionBarActivity = getActivity() as? ActionBarHost ?: return
        val actionBar = actionBarActivity.supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(
                R.string.ujet_greeting_navigation_title
            ).uppercase(Locale.getDefault())
        }
        // Both places uppercase with the default locale, so findViewsWithText matches the title
        // that was just set.
        val toolbarText = getString(
            R.string.ujet_greeting_navigation_title
        ).uppercase(Locale.getDefault())
        val currentActivity = getActivity() as ActionBarHost?
        currentActivity?.run {
            val menuAction = ArrayList<View>()
            findViewById<View?>(R.id.toolbar)
                ?.findViewsWithText(menuAction, toolbarText, View.FIND_VIEWS_WITH_TEXT)
            menuAction.firstOrNull()?.let { AccessibilityUtil.setHeading(it) }
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        injectDependencies(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies(getActivity())
        Logger2.trace("onCreate %s", javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.trace("onDestroy %s", javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.trace("onDestroyView %s", javaClass.simpleName)
    }

    /**
     * Only an ActionBarHost gets re-injection and up-button focus; other hosts skip both.
     */
    override fun onResume() {
        super.onResume()
        val currentActivity = getActivity() as? ActionBarHost ?: return
        injectDependencies(currentActivity)
        // Give the toolbar's up button the initial accessibility focus
        val menuAction = ArrayList<View>()
        currentActivity.findViewById<View?>(R.id.toolbar)
            ?.findViewsWithText(menuAction, "up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        val backButtonView = menuAction.firstOrNull()
        backButtonView?.apply {
            // Initial focus is skipped while AccessibilityUtil reports that the back button was
            // clicked.
            if (!AccessibilityUtil.isBackButtonClicked) {
                AccessibilityUtil.setupInitialFocus(
                    currentActivity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
                    backButtonView
                )
            }
        }
    }

    final override fun onStart() {
        super.onStart()
        Logger2.trace("onStart %s", javaClass.simpleName)
    }

    override fun onStop() {
        super.onStop()
        Logger2.trace("onStop %s", javaClass.simpleName)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.trace("onViewCreated %s", javaClass.simpleName)
    }

    /**
     * Injection uses getActivity() rather than the given context; when it is null,
     * injectDependencies returns without changes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(getActivity())
    }
}
