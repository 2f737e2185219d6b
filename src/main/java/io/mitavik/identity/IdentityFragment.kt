/*
 * Gives subclass screens a shared credential controller, built in onCreate from the context, the
 * identityType set and the network config's googleAuthKey. Activity results are forwarded to that
 * controller, and callers can ask it for stored credentials or save new ones. Saving listens to
 * the controller's saveStateFlow and calls the caller's listener when a matching state arrives,
 * while the write runs on the IO dispatcher.
 */
package io.mitavik.identity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.auth.AuthFlowState
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.identity.managers.google.OneTapController
import io.mitavik.identity.managers.google.OneTapManager
import io.mitavik.ui.fragment.BaseScreenFragment
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class IdentityFragment : BaseScreenFragment() {
    /**
     * Read only once, in onCreate, so an override must already hold its value when onCreate runs.
     */
    open val identityType: EnumSet<IdentityType> =
        EnumSet.of(IdentityType.GOOGLE, IdentityType.CREDENTIAL_STORE)
    /**
     * Assigned in onCreate; every method below throws if it is called before onCreate.
     */
    lateinit var googleIdentityManager: OneTapController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googleIdentityManager = OneTapManager(
            requireContext(),
            identityType,
            DefaultNetworkModule
                .getNetworkConfigProvider(requireContext())
                .googleAuthKey
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            googleIdentityManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun requestPasswordPrompt() {
        lifecycleScope.launchWhenCreated {
            googleIdentityManager.requestUserCredentials(requireActivity())
        }
    }

    suspend fun saveUserCredentials(
        username: String?,
        password: String?,
        onCompleteListener: () -> Unit
    ) {
        // The collector is launched before the save, so it is already listening when states are
        // emitted; the listener runs on the main thread for each Expired or Started state.
        lifecycleScope.launch {
            googleIdentityManager.saveStateFlow
                .collect {
                    if (it is AuthFlowState.Expired
                        || it is AuthFlowState.Started
                    ) {
                        lifecycleScope.launch(Dispatchers.Main) { onCompleteListener.invoke() }
                    }
                }
        }
        // This function returns when saveCredentials returns, independent of when the listener
        // fires.
        withContext(Dispatchers.IO) {
            googleIdentityManager.saveCredentials(
                requireActivity(),
                username,
                password
            )
        }
    }

    suspend fun saveUserCredentialsIfModified(
        username: String?,
        password: String?,
        savedUsername: String?,
        savedPassword: String?,
        onCompleteListener: () -> Unit
    ) {
        // With no saved pair to compare against, the save always goes ahead.
        if (savedUsername == null || savedPassword == null) {
            saveUserCredentials(username, password, onCompleteListener)
            return
        }
        // For example, saved ("ann", "pw1") with new ("ann", "pw1") skips the save and calls the
        // listener directly, while new ("ann", "pw2") saves.
        if (savedUsername == username && savedPassword == password) {
            onCompleteListener.invoke()
            return
        }
        saveUserCredentials(username, password, onCompleteListener)
    }
}
