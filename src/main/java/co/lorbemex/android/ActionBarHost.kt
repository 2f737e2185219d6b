/*
 * Abstract base activity that shares locale handling, status-bar hiding and a close broadcast
 * across its subclasses. onCreate records the current locale and then asks the user repository for
 * a saved language. onPause puts the recorded locale back, and onResume and onNewIntent apply the
 * saved one again. A local broadcast receiver, registered in onCreate and removed in onDestroy,
 * finishes the activity when the close action arrives. The paused flag, set by onPause and cleared
 * by onResume, keeps onWindowFocusChanged from hiding the bars again while the activity is paused.
 */
package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.lorbemex.android.ui.style.UjetStyle

import java.util.Locale

abstract class ActionBarHost : AppCompatActivity() {
    /**
     * Locale in effect before any saved language was applied; it is set first in onCreate so that
     * onPause can restore it.
     */
    lateinit var originLocale: Locale
    private var paused = false

    private fun hideSystemBars() {
        // Does nothing unless the session configuration asks for the status bar to be hidden.
        if (!SessionManager.configuration.hideStatusBar) return

        val decorView = window.decorView
        // From API 30 the insets controller hides the bar, and the listener hides it again
        // whenever insets report it visible; older versions use the fullscreen flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
            decorView.setOnApplyWindowInsetsListener { v, insets -> onApplyInsets(decorView, v, insets) }
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    // Implemented by subclasses; called from onCreate before super.onCreate.
    open fun setupContent() {}

    /** Shows [title] on the action bar; true when it differs from the title shown before. */
    open fun updateTitle(title: String): Boolean {
        // Example: with "Chat" showing, updateTitle("Chat") returns false and changes nothing;
        // with no action bar the result is always false.
        val actionBar = supportActionBar ?: return false
        if (title == actionBar.title?.toString()) {
            return false
        }
        actionBar.title = title
        return true
    }

    protected val ujetStyle: UjetStyle
        get() {
            // Read from SessionManager on every access rather than cached.
            return SessionManager.getStyle(this)
        }

    protected fun setNavigationView(view: View) {
    }

    private fun updateLocale() {
        SessionManager.createUserRepository(this)
            .loadLanguage { languagePref -> applyLanguageSafely(this, languagePref) }
    }

    private fun applyLanguageSafely(activity: ActionBarHost, languagePref: String?) {
        // Drops a language answer that arrives after the activity has started finishing or has
        // been destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        activity.applyLanguage(languagePref)
    }

    override fun finish() {
        super.finish()
    }

    open fun applyLanguage(languagePref: String?): Boolean {
        // True only when the activity is alive, languagePref is non-null and LocaleUtil reports
        // that it changed the locale; a null preference yields false.
        if (!isFinishing && !isDestroyed) {
            languagePref?.let { lang ->
                if (LocaleUtil.updateLocaleByTag(this, lang)) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Captured before updateLocale, so it holds the locale from before any saved language.
        originLocale = LocaleUtil.getCurrentLocale(this)
        updateLocale()
        setFinishOnTouchOutside(false)
        Logger2.trace("onCreate %s", this.javaClass.simpleName)
        // Paired with the unregister in onDestroy; until then, a close broadcast finishes this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeSdkReceiver, IntentFilter("co.lorbemex.broadcast.close_sdk"))
        setupContent()
        super.onCreate(savedInstanceState)
        hideSystemBars()
    }

    override fun onDestroy() {
        Logger2.trace("onDestroy %s", this.javaClass.simpleName)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeSdkReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        updateLocale()
        Logger2.trace("onNewIntent %s", this.javaClass.simpleName)
    }

    override fun onPause() {
        // Restores the recorded locale while the activity is not in front; onResume applies the
        // saved language again.
        LocaleUtil.updateLocale(this@ActionBarHost, originLocale)
        Logger2.trace("onPause %s", this.javaClass.simpleName)
        super.onPause()
        // Set after super.onPause so that onWindowFocusChanged skips hiding the bars while paused.
        paused = true
    }

    override fun onResume() {
        updateLocale()
        super.onResume()
        paused = false
        Logger2.trace("onResume %s", this.javaClass.simpleName)
    }

    final override fun onStart() {
        super.onStart()
        Logger2.trace("onStart %s", this.javaClass.simpleName)
    }

    final override fun onStop() {
        // Buffered remote logs are flushed each time the activity stops, provided a remote logger
        // exists.
        Logger2.remoteLogger?.flushLogs()
        Logger2.trace("onStop %s", this.javaClass.simpleName)
        super.onStop()
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Losing focus while still resumed hides the status bar again.
        if (!hasFocus && !paused) {
            hideSystemBars()
        }
    }

    /** Activities that need a WebView tell the user when none is installed and close the SDK. */
    open fun handleWebViewDisabled() {}

    private val closeSdkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "co.lorbemex.broadcast.close_sdk" -> {
                    finish()
                }
            }
        }
    }

    companion object {
        init {
            // Runs once when the class is initialised, enabling vector drawables loaded from
            // resources before any subclass instance is created.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        private fun onApplyInsets(
            decorView: View,
            v: View,
            insets: WindowInsets
        ): WindowInsets {
            // The status bar is hidden again only when it is visible; the insets then go to the
            // decor view's default handling.
            if (insets.isVisible(WindowInsets.Type.statusBars())) {
                decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
            }
            return decorView.onApplyWindowInsets(insets)
        }
    }
}
