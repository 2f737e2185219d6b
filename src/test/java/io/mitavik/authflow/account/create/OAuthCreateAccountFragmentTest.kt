/*
 * Each test opens the sign-up destination in a new ZoneActivity by navigating its NavHostFragment
 * to the account-create deep link. It then drives the form through its view binding, waiting with
 * standin.idleUntil on destinations or views. The cases cover: the new-user path through vehicle
 * list, vehicle form, payment list and card form to the map; the local password check and the
 * taken-email sheet; a single sheet after coming back from sign-in; saving changed One Tap
 * credentials; a magic-link refusal fed through a proxied UserInterface; and a lost network.
 */
package io.mitavik.authflow.account.create

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.authflow.databinding.OauthCreateAccountFragmentBinding
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.identity.managers.google.OneTapManager
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.user.wire.interfaces.UserInterface
import io.mitavik.repo.user.wire.models.ClientMagicLinkRegistrationResponseWT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.ManageBackendRule
import standin.idleUntil
import standin.texts
import java.lang.reflect.Proxy
import java.time.Duration

/** The sign-up screen, opened from ZoneActivity's nav graph by its deep link, against the backend stand-in; a new user goes on to add a vehicle and a card. */
@RunWith(RobolectricTestRunner::class)
class OAuthCreateAccountFragmentTest {
    /**
     * Starts signed out, so no access token exists before sign-up; the taken-email case asserts it
     * is still null afterwards.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    private lateinit var host: NavHostFragment
    private lateinit var activity: ZoneActivity

    /**
     * Wraps standin.rows on the list found by id; callers wait for it to be non-empty before
     * choosing a row.
     */
    private fun rows(listId: Int): List<View> = standin.rows(activity.findViewById(listId))

    private fun open(): OauthCreateAccountFragmentBinding {
        // standin.awaitStart runs before the deep link is navigated, and the looper is idled after
        // it, so the new fragment exists before its binding is read.
        activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(android.net.Uri.parse("app://entry.example/auth/account/create"))
        shadowOf(Looper.getMainLooper()).idle()
        // primaryNavigationFragment is the nav host's current fragment; the cast throws if the
        // deep link led anywhere else.
        return (host.childFragmentManager.primaryNavigationFragment as OAuthCreateAccountFragment).binding
    }

    @Test
    fun newUserSignsUpAddsVehicleAndCardAndReachesTheMap() {
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val b = open()
        val nav = host.navController
        // The address is typed with surrounding spaces, and the rest of the test only passes if
        // sign-up succeeds with it.
        b.userTextinputedittext.setText(" lin.park@example.net ")
        b.passwordTextinputedittext.setText("Meter#Maid77")
        b.loadingButton.performClick()

        // Signed up without a vehicle: the form is left for the vehicle list, which offers to add one.
        idleUntil(20) { nav.currentDestination?.id == R.id.vehicleFragment && rows(R.id.recycler_view_4).isNotEmpty() }
        assertEquals(R.id.vehicleFragment, nav.currentDestination?.id)
        // single throws unless exactly one row shows the add-vehicle text.
        rows(R.id.recycler_view_4).single { it.texts().contains(b.root.context.getString(R.string.add_vehicle)) }.performClick()
        idleUntil(0) { activity.findViewById<View>(R.id.license_plate) != null }
        activity.findViewById<TextView>(R.id.license_plate).text = "PKG2026"
        // The state field is given the "code:name" text form.
        activity.findViewById<TextView>(R.id.state_complete).text = "PA:Pennsylvania"
        activity.findViewById<View>(R.id.secondary_button).performClick()

        // Then the payment list in mode 3, whose add-card row leads to the card form.
        idleUntil(0) { nav.currentDestination?.id == R.id.listPaymentsFragment && rows(R.id.item_list).isNotEmpty() }
        assertEquals(R.id.listPaymentsFragment, nav.currentDestination?.id)
        // getInt returns 0 for a missing key, so an absent paymentMode fails against 3 too.
        assertEquals(3, nav.currentBackStackEntry?.arguments?.getInt("paymentMode"))
        // Mode 3 shows the supported payments banner in place of the disclaimer.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.disclaimer_text).visibility)
        rows(R.id.item_list).first { it.texts().contains(b.root.context.getString(R.string.pay_billing_add_credit_card_button)) }.performClick()
        idleUntil(0) { nav.currentDestination?.id == R.id.addPaymentCreditFragment && activity.findViewById<View>(R.id.card_number_input) != null }
        fun enter(id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)
        enter(R.id.card_number_input, "4111111111111111")
        enter(R.id.expiry_month_input, "12"); enter(R.id.expiry_year_input, "2099")
        enter(R.id.security_code_input, "123"); enter(R.id.zip_code_input, "19103")
        activity.findViewById<View>(R.id.save_button).performClick()

        // The card saved, the user is back on the map, parking with the new vehicle.
        idleUntil(0) { nav.currentDestination?.id == R.id.onDemandMapFragment }
        assertEquals(R.id.onDemandMapFragment, nav.currentDestination?.id)
        // ParkViewModel is taken from the activity's ViewModelProvider, the activity-scoped
        // instance, and must hold the vehicle added above.
        assertEquals("PKG2026", ViewModelProvider(activity)[ParkViewModel::class.java].getVehicle()?.vrn)
        // NavGraph entries are filtered out, so this checks every form screen was popped and only
        // the map remains.
        assertEquals(listOf(R.id.onDemandMapFragment), nav.currentBackStack.value.filter { it.destination !is NavGraph }.map { it.destination.id })
    }

    @Test
    fun weakPasswordIsCaughtAndTakenEmailOpensTheSheet() {
        val b = open()
        b.userTextinputedittext.setText("ada@example.com")
        b.passwordTextinputedittext.setText("short")
        b.loadingButton.performClick()
        // The waited-for error, together with no registration/client request below, shows the
        // short password is refused before any network call.
        idleUntil(20) { b.passwordTextinputlayout.error != null }
        assertNotNull(b.passwordTextinputlayout.error)
        assertEquals(0, rule.backend.requests.count { it.contains("registration/client") })

        b.passwordTextinputedittext.setText("Lovelace#1x")
        b.loadingButton.performClick()
        idleUntil(20) { host.navController.currentDestination?.id == R.id.accountAlreadyExist }
        assertEquals(R.id.accountAlreadyExist, host.navController.currentDestination?.id)
        assertNull(NetworkConfigProvider.getInstance(rule.context).accessToken)
        // Searches the nav host's fragments by type; single also asserts only one sheet was added.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<io.mitavik.authflow.account.exist.AccountAlreadyExistDialogFragment>().single()
        // from sign-up the sheet does not offer the sign-in screen; its button closes it
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.try_alternative_login_button).visibility)
        sheet.requireView().findViewById<View>(R.id.first_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing the sheet leaves the create form as the current destination again.
        assertEquals(R.id.accountCreate, host.navController.currentDestination?.id)
    }

    @Test
    fun backFromTheSignInScreenATakenEmailOpensOneSheet() {
        // The binding's button leads to oauthloginFragment, as the next assertion checks; idle
        // runs that navigation at once.
        open().button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.oauthloginFragment, host.navController.currentDestination?.id)
        // System back pops sign-in and returns to accountCreate, whose binding is fetched anew
        // below because the view may have been rebuilt.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(0) { host.navController.currentDestination?.id == R.id.accountCreate }
        val b = (host.childFragmentManager.primaryNavigationFragment as OAuthCreateAccountFragment).binding
        b.userTextinputedittext.setText("ada@example.com")
        b.passwordTextinputedittext.setText("Lovelace#1x")
        b.loadingButton.performClick()
        idleUntil(20) { host.navController.currentDestination?.id == R.id.accountAlreadyExist }
        // One more second of looper time lets any second handling of the result push another sheet
        // before the back stack is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the screen came back with one set of collectors: the result is handled once
        assertEquals(1, host.navController.currentBackStack.value.count { it.destination.id == R.id.accountAlreadyExist })
    }

    /** The device's saved credential, picked on "Continue with Google" but unknown to the server, replaced by new ones: those are saved at sign-up. */
    @Test
    fun changedCredentialsAreSavedAtSignUp() {
        // savedCredentials is shared static state, cleared first so entries from other tests
        // cannot change which credential is tried.
        OneTapManager.savedCredentials.run { clear(); put("old.name@example.net", "Stale#Pass1") }
        val b = open()
        b.continueWithGoogleButton.performClick()
        // A connect/token request shows the saved credential was tried; the backend does not know
        // it, and the form is left holding its email.
        check(idleUntil(20) { rule.backend.requests.any { it.contains("connect/token") } }) { "the saved credential was not tried" }
        assertEquals("old.name@example.net", b.userTextinputedittext.text.toString())
        b.userTextinputedittext.setText("lin.park@example.net")
        b.passwordTextinputedittext.setText("Meter#Maid77")
        b.loadingButton.performClick()
        idleUntil(20) { OneTapManager.savedCredentials.containsKey("lin.park@example.net") }
        assertEquals("Meter#Maid77", OneTapManager.savedCredentials["lin.park@example.net"])
    }

    /** A magic-link sign-up the server refuses for another reason than a taken email (the stand-in serves no magic-link sign-up, so the reply is handed in). */
    @Test
    fun magicLinkSignUpRefusedShowsAnError() {
        // The flag outlives the test in ConfigBehavior, so it is turned off again for the other cases.
        ConfigBehavior.setFeatureOverride(FeatureFlags.MAGIC_LINK_ENABLED, true)
        try {
            val b = open()
            // viewModel.userRepo is the repository the screen signs up through; its private
            // userInterface field is swapped by reflection below.
            val repo = (host.childFragmentManager.primaryNavigationFragment as OAuthCreateAccountFragment).viewModel.userRepo
            val field = UserRepo::class.java.getDeclaredField("userInterface").apply { isAccessible = true }
            val served = field.get(repo)
            // The dynamic proxy answers registerClientMagicLink with a fixed refusal and forwards
            // every other call to the original interface; args is null for methods without
            // parameters, hence the emptyArray fallback.
            field.set(repo, Proxy.newProxyInstance(UserInterface::class.java.classLoader, arrayOf(UserInterface::class.java)) { _, m, args ->
                if (m.name == "registerClientMagicLink") ClientMagicLinkRegistrationResponseWT(false, null, null, null, listOf("Registration is closed"))
                else m.invoke(served, *(args ?: emptyArray()))
            })
            b.userTextinputedittext.setText("lin.park@example.net")
            b.loadingButton.performClick()
            idleUntil(20) { b.errorMessageView.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, b.errorMessageView.visibility)
            // The refusal shows the error and leaves the user on accountCreate.
            assertEquals(R.id.accountCreate, host.navController.currentDestination?.id)
        } finally {
            ConfigBehavior.setFeatureOverride(FeatureFlags.MAGIC_LINK_ENABLED, false)
        }
    }

    @Test
    fun signUpWithoutNetworkKeepsTheErrorShown() {
        val b = open()
        // The device loses its network before the form is sent.
        val cm = rule.context.getSystemService(ConnectivityManager::class.java)
        // An empty capability set replaces the active network's, so from here the device counts as
        // having no internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        b.userTextinputedittext.setText("lin.park@example.net")
        b.passwordTextinputedittext.setText("Meter#Maid77")
        b.loadingButton.performClick()
        idleUntil(20) { b.errorMessageView.visibility == View.VISIBLE }
        // A further second of looper time, so the final check sees the error still shown after
        // later updates have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, b.errorMessageView.visibility)
    }
}
