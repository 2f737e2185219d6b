/*
 * Tests ForgotPasswordViewModel on its own against a MitavikBackend started for each test and
 * stopped after it. setUp adds a shared-preferences config provider, so the device token has
 * somewhere to be written. It also gives the active network an internet capability for the
 * connectivity status the repo reads. viewModel builds a Retrofit client on the backend's auth URL
 * and wires the repo and view model with IO dispatchers. The tests send the fill and submit
 * actions with pauses between them, then read either the first effect or the first settled state.
 */
package io.mitavik.forgotpassword

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsHub
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.forgotpassword.models.ForgotPasswordResultType
import io.mitavik.forgotpassword.screen.EmailFormEvent
import io.mitavik.forgotpassword.screen.EmailSentResult
import io.mitavik.forgotpassword.screen.ForgotPasswordViewModel
import io.mitavik.forgotpassword.screen.ForgotPasswordViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.backend.MitavikBackend

/** Forgot password: the email form's view model sends the login-token request to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordViewModelTest {
    /**
     * Started fresh in setUp, so tokens issued in one test do not show up in the next.
     */
    private lateinit var backend: MitavikBackend
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        backend = MitavikBackend.start()
        // Gives ConfigBehavior a writable store; the first test reads the saved device token back
        // through it.
        ConfigBehavior.addProvider(SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE)))
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The connectivity status handed to the repo reads these capabilities of the active
        // network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun tearDown() = backend.stop()

    private fun viewModel(): ForgotPasswordViewModel {
        // The email verification service lives on the primary host (NetworkConfigProvider.primaryURL,
        // not configurable yet), so its client is built here on the stand-in's address.
        val api = Retrofit.Builder().baseUrl(backend.authUrl + "/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(EmailVerificationApi::class.java)
        // The repo gets a real connectivity status built on this context, and Dispatchers.IO for
        // its calls.
        val repo = ForgotPasswordRepo(DefaultNetworkModule.createConnectivityStatus(context), Gson(), Dispatchers.IO, api)
        return ForgotPasswordViewModel(ForgotPasswordViewState.initial(), repo, null, Dispatchers.IO, Dispatchers.IO, analyticsLogger = AnalyticsHub)
    }

    // Actions go through a shared flow without replay: each is sent once the view model listens.
    private fun ForgotPasswordViewModel.submit(email: String) {
        // The first pause covers the view model starting to listen; the second lets the fill be
        // handled before the submit.
        Thread.sleep(500)
        submitAction(EmailFormEvent.FillEmail(email))
        Thread.sleep(500)
        submitAction(EmailFormEvent.SubmitEmailEvent)
    }

    @Test
    fun knownEmailGetsTheLinkSentAndItsDeviceTokenKept() = runBlocking {
        val vm = viewModel()
        // The collector is started and given 200 ms before the submit, so it is already listening
        // when the effect is sent; the timeout bounds a missing effect to 20 seconds.
        val effect = async(Dispatchers.IO) { withTimeout(20_000) { vm.effectFlow.first() } }
        Thread.sleep(200)
        vm.submit("ada@example.com")
        assertEquals(EmailSentResult.EmailSent("ada@example.com"), effect.await())
        // The device token the view model saved must equal the one the backend issued for that
        // address.
        assertEquals(backend.account.issuedLoginTokens["ada@example.com"], ConfigBehavior.getString(StringFields.FORGOT_PASSWORD_DEVICE_TOKEN))
    }

    @Test
    fun unknownEmailIsShownAsInvalid() = runBlocking {
        val vm = viewModel()
        vm.submit("nobody@example.com")
        // Skips the loading and initial states and waits for the first settled result.
        val state = withTimeout(20_000) { vm.sharedState.first { !it.isLoading && it.status.resultType != ForgotPasswordResultType.Initial } }
        // The error code is checked alongside the result type; state.toString() becomes the
        // failure message.
        assertEquals(state.toString(), "PM-404", state.status.error?.code)
        assertEquals(ForgotPasswordResultType.InvalidEmail, state.status.resultType)
    }
}
