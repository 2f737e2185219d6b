/*
 * Reports a missing WebView at most once per process by showing a long toast and sending a local
 * close_sdk broadcast, guarded by errorShown.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.webkit.WebViewCompat

internal object WebViewErrorHandler {
    /**
     * This flag lives in a singleton object and is never reset here, so every later call returns
     * at once.
     */
    var errorShown: Boolean = false

    @JvmStatic
    fun showWebViewError(context: Context) {
        if (errorShown) {
            // Shown already
            return
        }

        Toast.makeText(
            context,
            context.getString(R.string.ujet_error_web_view_message),
            Toast.LENGTH_LONG
        )
            .show()

        val intent = Intent("co.lorbemex.broadcast.close_sdk")
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.sendBroadcast(intent)

        errorShown = true
    }

    @JvmStatic
    fun isWebViewMissing(context: Context): Boolean {
        // The WebView counts as missing only when no current WebView package is found; any package
        // that is found counts as present.
        val webViewPackage = WebViewCompat.getCurrentWebViewPackage(context) ?: return true
        return false
    }
}
