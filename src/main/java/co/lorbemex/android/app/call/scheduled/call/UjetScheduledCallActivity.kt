/*
 * Hosts the scheduled-call dialog and reacts when it reports completion. It finishes itself and,
 * if it was started with an extras bundle, opens UjetActivity with that bundle's ivr_mode flag.
 */
package co.lorbemex.android.app.call.scheduled.call

import android.os.Bundle
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.Logger2
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.activity.UjetActivity

class UjetScheduledCallActivity : ActionBarHost(), ScheduledCallDialogFragment.OnScheduledCallListener {
    private var activityExtras: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get extras
        activityExtras = intent.extras?.getBundle("ujet_activity_extras")

        // Add UI
        if (FragmentUtils.hasNoUjetFragments(this)) {
            val fragment = ScheduledCallDialogFragment()
            fragment.show(supportFragmentManager, ScheduledCallDialogFragment::class.java.simpleName)
        }
    }

    override fun onScheduledCallDone() {
        finish()
        // finish() does not stop this method, so the next activity still starts; ivr_mode defaults
        // to false when absent, and with no extras nothing is launched.
        activityExtras?.also {
            UjetActivity.start(this, it.getBoolean("ivr_mode", false))
        }
    }

    override fun handleWebViewDisabled() {
        // Warns and shows the error only when the web view is actually missing.
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled")
            WebViewErrorHandler.showWebViewError(applicationContext)
        }
    }
}
