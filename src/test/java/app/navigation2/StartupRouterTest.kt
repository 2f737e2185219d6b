/*
 * Drives StartupRouter.navigateByConfig over the app nav graph held by a bare NavHostController,
 * whose fragment and dialog navigators only record the destination. Each test sets feature
 * overrides, routes once and reads the current destination. The kill switch outranks maintenance
 * and onboarding, onboarding shows when enabled, and with no overrides the route ends on the
 * location permission screen.
 */
package app.navigation2

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.test.core.app.ApplicationProvider
import app.onboarding.OnboardingFeatureKey
import com.mitavik.android.client.R
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The startup order over the app's own nav graph: kill switch, onboarding on first start, then the map. */
@RunWith(RobolectricTestRunner::class)
class StartupRouterTest {

    /**
     * Named 'fragment' and 'dialog' so the graph's destinations of those types inflate. Returning
     * the destination makes it current without any real fragment.
     */
    @Navigator.Name("fragment")
    private class FragmentNav : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
        override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    }

    @Navigator.Name("dialog")
    private class DialogNav : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
        override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var navController: NavHostController

    @Before
    fun setUp() {
        // Overrides are cleared before each test so flags set in one test do not carry into the
        // next.
        ConfigBehavior.addProviders(listOf(SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", 0))), false)
        ConfigBehavior.clearOverrides()
        // Navigators are added before setGraph, because inflating the graph looks up each
        // destination's navigator by name.
        navController = NavHostController(context).apply {
            navigatorProvider.addNavigator(FragmentNav())
            navigatorProvider.addNavigator(DialogNav())
            setGraph(R.navigation.app_nav_graph)
        }
    }

    @Test
    fun killSwitchOnShowsTheKillSwitchScreen() {
        ConfigBehavior.setFeatureOverride(FeatureFlags.MAINTENANCE_UPDATE_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.KILL_SWITCH_ENABLED, true)
        ConfigBehavior.setFeatureOverride(OnboardingFeatureKey.Onboarding, true)
        StartupRouter.navigateByConfig(navController, context)
        assertEquals(R.id.killSwitch, navController.currentDestination?.id)
    }

    @Test
    fun firstStartShowsOnboarding() {
        ConfigBehavior.setFeatureOverride(OnboardingFeatureKey.Onboarding, true)
        StartupRouter.navigateByConfig(navController, context)
        assertEquals(R.id.onboarding, navController.currentDestination?.id)
    }

    @Test
    fun withoutPermissionOrOnboardingAsksForLocationThenMap() {
        StartupRouter.navigateByConfig(navController, context)
        assertEquals(R.id.newLocationPermission, navController.currentDestination?.id)
    }
}
