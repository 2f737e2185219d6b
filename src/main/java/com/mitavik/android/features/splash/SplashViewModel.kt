/*
 * Runs the splash startup work on the injected dispatcher and reports the outcome through a
 * read-only StateFlow that starts at Initial. Each call refreshes remote configuration, clears the
 * network module's caches, then publishes Loaded.
 */
package com.mitavik.android.features.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.isNotNullOrBlank
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SplashViewModel(
    private val networkConfig: NetworkConfigProvider,
    private val configBehavior: ConfigBehavior,
    private val apiInjectorUtils: DefaultNetworkModule,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val mutableState = MutableStateFlow<SplashState>(SplashState.Initial)
    val state: StateFlow<SplashState> = mutableState

    fun loadRemoveConfig() {
        viewModelScope.launch(dispatcher) {
            configBehavior.refreshRemote()
            apiInjectorUtils.resetCaches()
            // True only when logged in with a token that is neither null nor blank; for example,
            // logged in with a blank token gives Loaded(false).
            mutableState.value = SplashState.Loaded((networkConfig.isLoggedIn && networkConfig.pmAuthToken.isNotNullOrBlank()))
        }
    }
}
