/*
 * Chooses the first screen at startup from remote config values, saved preferences and the
 * location permission. Every condition is evaluated up front, and then a when block takes them in
 * priority order: kill switch, minimum version update, recommended version update, onboarding, the
 * new location permission screen, and otherwise the on-demand map. The three maintenance screens
 * only count while the maintenance flag is on. The last three targets are reached through deep
 * links with popping.
 */
package app.navigation2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.NewLocationPermissionLinks
import app.deeplink.OnDemandMapLinks
import app.deeplink.OnboardingLinks
import app.deeplink.uri
import app.locationpermission.hasSeenNewLocationPermission
import app.onboarding.OnboardingFeatureKey
import app.onboarding.hasCompletedOnboarding
import app.ui2.navigateTo
import app.ui2.navigateToDeepLinkPopping
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior.getString
import io.mitavik.configstore.ConfigBehavior.isFeatureEnabled
import io.mitavik.utils.extensions.AppSharedPrefs
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.getVersion
import io.mitavik.utils.extensions.isFirstInstall
import version.Version

object StartupRouter {
    fun navigateFromFragment(fragment: Fragment, context: Context) {
        navigateByConfig(NavHostFragment.findNavController(fragment), context)
    }

    fun navigateByConfig(navController: NavController, context: Context) {
        val maintenanceUpdate = isFeatureEnabled(FeatureFlags.MAINTENANCE_UPDATE_ENABLED)
        val versionMinimum = getString(StringFields.VERSION_MINIMUM)
        val versionRecommended = getString(StringFields.VERSION_RECOMMENDED)
        val versionLastRecommended = getString(StringFields.VERSION_LAST_RECOMMENDED)

        val showKillSwitch = maintenanceUpdate && isFeatureEnabled(FeatureFlags.KILL_SWITCH_ENABLED)
        // An empty minimum string turns this check off. For example, app 2.3.0 with minimum 2.4.0
        // routes to the minimum update screen.
        val showMinVersionUpdate = maintenanceUpdate && versionMinimum.isNotEmpty() && context.getVersion() < Version.parse(versionMinimum)
        // For example, with app 2.4.1, recommended 2.5 and last recommended 2.4 the screen shows,
        // but if last recommended is also 2.5 it is suppressed.
        val showRecommendVersionUpdate =
            maintenanceUpdate && versionRecommended.isNotEmpty() && context.getVersion() < Version.parse(versionRecommended) &&
                (versionLastRecommended.isNullOrEmpty() || Version.parse(versionLastRecommended) < Version.parse(versionRecommended))

        // Onboarding needs the flag on, a first install and onboarding not yet completed.
        val showDataDogOnboarding = isFeatureEnabled(OnboardingFeatureKey.Onboarding) &&
            context.isFirstInstall() &&
            !context.AppSharedPrefs.hasCompletedOnboarding()

        // Only fine location is checked, so granting coarse location alone still counts as not
        // granted.
        val isNewPermissionNeeded =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                !context.UserSharedPrefs.hasSeenNewLocationPermission()

        // The first true branch wins, so an active kill switch hides every screen below it.
        when {
            showKillSwitch -> navController.navigateTo(R.id.killSwitch)
            showMinVersionUpdate -> navController.navigateTo(R.id.minimumVersionUpdate)
            showRecommendVersionUpdate -> navController.navigateTo(R.id.recommendedVersionUpdate)
            showDataDogOnboarding -> navController.navigateToDeepLinkPopping(OnboardingLinks.onboarding(), true)
            isNewPermissionNeeded -> navController.navigateToDeepLinkPopping(NewLocationPermissionLinks.uri(), true)

            else -> navController.navigateToDeepLinkPopping(OnDemandMapLinks.onDemandMap(), true)
        }
    }
}
