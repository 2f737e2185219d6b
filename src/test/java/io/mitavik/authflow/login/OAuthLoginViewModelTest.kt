package io.mitavik.authflow.login

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.authflow.common.AuthRequest
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.MitavikBackend
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Email/password sign-in through the login view model, its repositories and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OAuthLoginViewModelTest {
    private lateinit var backend: MitavikBackend
    private lateinit var context: Context
    private val scope = CoroutineScope(Dispatchers.IO)

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        backend = MitavikBackend.start()
        ConfigBehavior.addProvider(SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE)))
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, backend.authUrl)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DefaultNetworkModule.resetCaches()
    }

    @After
    fun tearDown() {
        scope.cancel()
        NetworkConfigProvider.getInstance(context).logout()
        DefaultNetworkModule.resetCaches()
        backend.stop()
    }

    private fun viewModelWithStates(): Pair<OAuthLoginViewModel, LinkedBlockingQueue<OAuthLoginViewState>> {
        val vm = OAuthLoginViewModel(
            SavedStateHandle(), Dispatchers.IO,
            identityRepo = IdentityRepo.create(context), userRepo = UserRepo.create(context),
        )
        val states = LinkedBlockingQueue<OAuthLoginViewState>()
        vm.viewState.onEach { states.put(it) }.launchIn(scope)
        Thread.sleep(100)
        return vm to states
    }

    private fun LinkedBlockingQueue<OAuthLoginViewState>.awaitState(match: (OAuthLoginViewState) -> Boolean): OAuthLoginViewState {
        while (true) {
            val state = poll(20, TimeUnit.SECONDS) ?: throw AssertionError("no matching state")
            if (match(state)) return state
        }
    }

    @Test
    fun wrongPasswordIsRefusedAndShown() {
        val (vm, states) = viewModelWithStates()
        vm.handleAction(AuthRequest.RequestCredentialExchange("ada@example.com", "not-her-password"))
        val state = states.awaitState { !it.isLoading && it.error != null }
        assertNotNull(state.error)
        assertTrue(state.isEmailValid && state.isPasswordValid)
        assertTrue(backend.requests.contains("POST /connect/token"))
        assertNull(NetworkConfigProvider.getInstance(context).accessToken)
    }

    @Test
    fun emptyPasswordIsCaughtBeforeAnyRequest() {
        val (vm, states) = viewModelWithStates()
        vm.handleAction(AuthRequest.RequestCredentialExchange("  ada@example.com ", " "))
        val state = states.awaitState { !it.isPasswordValid }
        assertTrue(state.isEmailValid)
        assertNull(state.error)
        assertFalse(backend.requests.any { it.contains("/connect/token") })
    }
}
