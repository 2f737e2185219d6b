package io.mitavik.repo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.AuthRetrofitFactory
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.MitavikBackend

/**
 * Sign-in, billing methods and vehicles through the repositories as the app builds them
 * (UserRepo.create, PaymentRepoProvider, VehicleInjectorUtils), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDataBackendTest {
    private lateinit var backend: MitavikBackend
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        backend = MitavikBackend.start()
        ConfigBehavior.addProvider(
            SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE))
        )
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, backend.authUrl)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DefaultNetworkModule.resetCaches()
        // resetCaches leaves the auth client (the app builds it once per process), so a client
        // built in an earlier test would still point at that test's stopped stand-in.
        AuthRetrofitFactory.clearRetrofit()
    }

    @After
    fun tearDown() {
        NetworkConfigProvider.getInstance(context).logout()
        DefaultNetworkModule.resetCaches()
        backend.stop()
    }

    // Off the main thread, as the app's login flow runs it (flowOn IO): Room refuses main-thread writes.
    private fun signIn(email: String, password: String) = runBlocking(Dispatchers.IO) {
        UserRepo.create(context).credentialOAuthLoginResult(email, password)
    }

    @Test
    fun signsInThroughUserRepoAndRefusesAWrongPassword() {
        val account = signIn("ada@example.com", "Lovelace#1").success
        assertEquals("ada@example.com", account?.email)
        assertEquals(1001, account?.userId)

        val refused = signIn("ada@example.com", "wrong")
        assertNull(refused.success)
        assertNotNull(refused.error)
    }

    @Test
    fun billingMethodsAreListedAndCachedInRoom() = runBlocking {
        signIn("alan@example.com", "Turing#42")
        val repo = PaymentRepoProvider.createPaymentRepo(context)

        val listed = repo.getPaymentMethods().success!!
        assertEquals(listOf(4001, 4002), listed.map { it.billingMethodId })

        // Read back from the Room cache only (card and PayPal rows joined to their billing rows).
        val cached = repo.getBillingMethods()
        assertEquals(listOf(4001, 4002), cached.map { it.billingMethodId })
        assertEquals("1111", cached[0].creditCard?.last4Digits)
        assertEquals("alan@example.com", cached[1].payPal?.name)
        assertEquals(2, withContext(Dispatchers.IO) { MitavikDB.getInstance(context).billingMethodDao().getAllBillingMethods().size })
    }

    @Test
    fun aVehicleIsAddedAndListed() = runBlocking {
        signIn("ada@example.com", "Lovelace#1")
        val repo = VehicleInjectorUtils.getVehicleRepo(context)

        val added = repo.addVehicle(Vehicle(vrn = "abc123", state = "CA", country = "US", description = "Blue car"))
        val id = added.success!!.id

        val fetched = repo.fetchVehicles().success!!
        assertEquals(listOf("ABC123"), fetched.map { it.vrn })
        assertEquals(id, fetched[0].vehicleId)
        // The first vehicle of an account becomes its default, and the list is cached.
        assertEquals(id, repo.getDefaultVehicle()?.vehicleId)
    }
}
