/*
 * Starts a Ujet session with the splash screen kept when the JWT request succeeds, and otherwise
 * posts the error text to the fragment's zoneViewModel message.
 */
package com.mitavik.android.client.fragment

import app.callbacks.SimpleCallback
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions

class UjetSupportCallback(private val fragment: MoreNavigationFragment) : SimpleCallback {
    override fun onSuccess() {
        val options = UjetStartOptions.Builder()
            .setSkipSplashEnabled(false)
            .build()
        Ujet.start(options)
    }

    override fun onError(error: String) {
        fragment.zoneViewModel.value.getMessage().postValue(error)
    }
}
