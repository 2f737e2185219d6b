/*
 * An enabled back-press handler that consumes each back press and does nothing.
 */
package com.mitavik.android.features.logout

import androidx.activity.OnBackPressedCallback

class BackPressCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() { /* no action */ }
}
