/*
 * Exercises the zone promo code screen in two ways: through ZoneActivity opened by the discounts
 * deep link, and through its view model alone. The UI test waits for navigation and for the
 * backend to record the zone's promo list request before it types. It claims one code and sees it
 * listed with a toast, then submits an unknown code, dismisses the server's alert and checks that
 * the first code is still listed. The second test points the API base URL away from the backend
 * and expects the view model itself to report Invalid with no promo codes.
 */
package io.mitavik.features.discounts.screens.addzonepromo

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.DiscountZoneLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import discounts.di.DiscountProvider
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.features.discounts.network.shared.AddDiscountResultType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ManageBackendRule
import standin.idleUntil

/**
 * The discounts link (what the new confirmation's "Add promo code" opens) in ZoneActivity: a code typed for zone OD-1002
 * is claimed on the stand-in (account/promo/zone) and listed; an unknown one is answered with the server's alert.
 */
@RunWith(RobolectricTestRunner::class)
class AddZonePromoCodeFragmentTest {
    /**
     * Uses the rule's default sign-in state, unlike the auth tests, which pass signedIn = false.
     */
    @get:Rule val rule = ManageBackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun codeAddedForTheZoneIsListedAndAnUnknownOneAlerted() {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, DiscountZoneLinks.discountZone("OD-1002"), rule.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Drives the main looper until the deep link has landed on the promo screen; the assertion
        // after it repeats the check so a miss fails with a clear message.
        idleUntil(0) { host.navController.currentDestination?.id == R.id.addZonePromoCodeFragment }
        assertEquals(R.id.addZonePromoCodeFragment, host.navController.currentDestination?.id)
        // The screen's initial load is the GET of the zone's promos; typing starts only after the
        // backend has seen that request.
        idleUntil { rule.backend.requests.any { it.startsWith("GET /lotpayapi/account/promo/zone/OD-1002") } }

        // The code is typed in lower case, but the toast checked below names it in upper case, so
        // the applied code is upper-cased before the toast text is built.
        compose.onNode(hasSetTextAction()).performTextInput("garage2")
        compose.onNodeWithTag("addPromoCodeButton").performClick()
        idleUntil { compose.onAllNodesWithText("$2 off at Market St Garage").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("$2 off at Market St Garage").assertExists()
        assertEquals(rule.context.getString(R.string.promo_code_applied, "GARAGE2"), ShadowToast.getTextOfLatestToast())

        // performTextReplacement replaces the whole field, so the earlier code is not left in
        // front of the new one.
        compose.onNode(hasSetTextAction()).performTextReplacement("NOPE")
        compose.onNodeWithTag("addPromoCodeButton").performClick()
        idleUntil { compose.onAllNodesWithText("The promotion code NOPE is not valid").fetchSemanticsNodes().isNotEmpty() }
        // Dismissing the alert with OK must remove it without dropping the code already listed.
        compose.onNodeWithText(rule.context.getString(R.string.ok)).performClick()
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("The promotion code NOPE is not valid").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("$2 off at Market St Garage").assertExists()
    }

    /** The view model's own rule: a code the server can't be asked about is answered Invalid, "PromoCode Not Found". */
    @Test
    fun codeThatCantBeCheckedIsInvalid() {
        // Overrides the base URL, so the view model's request cannot reach the backend.
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, "http://127.0.0.1:9/lotpayapi")
        // Clients cached on the old base URL are dropped, so the repo built next picks up the
        // override.
        DefaultNetworkModule.resetCaches()
        val model = AddZonePromoCodeViewModel(AddPromoCodeState.initialState("OD-1002"), DiscountProvider.provideDiscountRepo(rule.context))
        // Waits for the initial load to end before submitting, so the status read afterwards
        // belongs to the submission.
        idleUntil { !model.sharedState.value.isLoading }
        model.submitAction(AddZonePromoAction.AddPromoCode("WELCOME5"))
        idleUntil { model.sharedState.value.addedDiscountStatus != null }
        val status = model.sharedState.value.addedDiscountStatus!!
        // Type and message are compared as one pair, so a failure shows both.
        assertEquals(AddDiscountResultType.Invalid to "PromoCode Not Found", status.addDiscountStatus to status.message)
        assertTrue(model.sharedState.value.promoCodes.isEmpty())
    }
}
