package com.mitavik.android.client

import analytics.core.AnalyticsManager
import analytics.datadog.DatadogConfigParams
import android.app.Application
import android.content.pm.ApplicationInfo
import app.analytics2.AppForegroundTracker
import app.analytics2.MixPanelConfigParams
import app.featureflags.FeatureKey
import com.google.firebase.FirebaseApp
import configfields.FeatureFlag
import deeplink.push.MessagingManager
import io.mitavik.api.providers.AppCheckProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.providers.FirebaseConfigProvider
import io.mitavik.configdata.providers.LaunchDarklyConfigProvider
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.FeatureFlagRegistry
import io.mitavik.repo.user.shared.delegates.OAuthTokenRefreshDelegate
import io.mitavik.utils.extensions.getVersion
import app.parking.notifications.NetworkUtils
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetPayloadType
import co.lorbemex.android.UjetRequestListener
import co.lorbemex.android.UjetTokenCallback
import io.mitavik.utils.extensions.getLegacyPreferences

/**
 * The app's Application: makes the calls that the code expects once at start.
 */
class MitavikApplication : Application(), UjetRequestListener {

    override fun onCreate() {
        super.onCreate()
        val debuggable = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        FirebaseApp.initializeApp(this)
        // The app's configuration: local overrides (developer options, tests, the start command) over
        // LaunchDarkly (its provider starts the LaunchDarkly client) over Firebase Remote Config.
        ConfigBehavior.addProviders(
            listOf(
                SharedPreferencesConfigProvider(getSharedPreferences("config_overrides", MODE_PRIVATE)),
                LaunchDarklyConfigProvider(this, getSharedPreferences("launchdarkly", MODE_PRIVATE), getString(R.string.launchdarkly_mobile_key)),
                FirebaseConfigProvider(debuggable, getSharedPreferences("remote_config", MODE_PRIVATE)),
            ),
            false
        )
        NetworkUtils.versionCode = packageManager.getPackageInfo(packageName, 0).longVersionCode.toString()
        DefaultNetworkModule.sessionStore = OAuthTokenRefreshDelegate.getInstance(this)
        FeatureFlagRegistry.addFlags(FeatureFlags.values().toHashSet<FeatureFlag>())
        FeatureKey.registerFeatures()
        featureflags.FeatureFlag.register()
        unnamed.FeatureFlag.registerAll()
        // Keys: the config's values (StringFields) win over these fallbacks; RUM views come from the nav host.
        AnalyticsManager.initialize(this, getVersion(), DatadogConfigParams("", "", R.id.nav_host_fragment), MixPanelConfigParams("", ""))
        registerActivityLifecycleCallbacks(AppForegroundTracker())
        registerActivityLifecycleCallbacks(MessagingManager.createActivityLifecycleCallbacks())
        MessagingManager.initializeMessaging(this)
        AppCheckProvider.installProvider(debuggable)
        Ujet.init(this)
    }

    // The SDK signs in with the end-user JWT the app's backend issued (ParkViewModel.getUjetJwt stores it
    // under "UJET_AUTH" before starting the SDK).
    override fun onSignPayloadRequest(payload: Map<String, Any>, payloadType: UjetPayloadType, tokenCallback: UjetTokenCallback) {
        val token = getLegacyPreferences().getString("UJET_AUTH", null)
        if (payloadType == UjetPayloadType.AuthToken && !token.isNullOrEmpty()) {
            tokenCallback.onToken(token)
        } else {
            tokenCallback.onError()
        }
    }

    override fun onRequestPushToken(): String? = null
}
