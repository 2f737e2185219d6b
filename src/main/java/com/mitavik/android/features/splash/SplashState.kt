/*
 * Splash screen state: initial, or loaded with a legacy-user flag.
 */
package com.mitavik.android.features.splash

sealed class SplashState {
    data class Loaded(val isLegacyUser: Boolean) : SplashState()
    object Initial : SplashState()
}
