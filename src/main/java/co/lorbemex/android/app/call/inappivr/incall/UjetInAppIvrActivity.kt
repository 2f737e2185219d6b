/*
 * Hosts a single InAppIvrCallDialogFragment under a fixed tag. When the activity is recreated, the
 * fragment manager restores the existing dialog, and the tag check stops a second copy from being
 * shown. If WebView is missing, it logs a warning and shows an error.
 */
package co.lorbemex.android.app.call.inappivr.incall

import android.os.Bundle
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.Logger2
import co.lorbemex.android.WebViewErrorHandler

/**
 * The activity launches an in app IVR call fragment to assist the user.
 */
internal class UjetInAppIvrActivity : ActionBarHost() {

    override fun handleWebViewDisabled() {
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled")
            WebViewErrorHandler.showWebViewError(applicationContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if existent
        var fragment = supportFragmentManager.findFragmentByTag("InAppIvrCallDialogFragment")
        if (fragment != null) return

        // setup
        fragment = InAppIvrCallDialogFragment()
        fragment.show(supportFragmentManager, "InAppIvrCallDialogFragment")
    }
}
