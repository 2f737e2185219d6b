/*
 * Logout result handler that ends the fragment's user session the same way, whether a response
 * body or an error arrives.
 */
package com.mitavik.android.features.logout

import app.callbacks.ResponseBodyCallback
import okhttp3.ResponseBody

class LogoutCallback(private val fragment: LogoutFragment) : ResponseBodyCallback {
    override fun onResponseBody(body: ResponseBody?) {
        LogoutFragment.finishLogout(fragment)
    }

    override fun onError(error: String) {
        LogoutFragment.finishLogout(fragment)
    }
}
