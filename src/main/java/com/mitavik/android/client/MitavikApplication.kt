package com.mitavik.android.client

import android.app.Application
import android.content.pm.ApplicationInfo
import io.mitavik.configdata.providers.FirebaseConfigProvider
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import app.parking.notifications.NetworkUtils

/**
 * The app's Application: makes the calls that the code expects once at start.
 */
class MitavikApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The app's configuration: local overrides (developer options, tests, the start command) over
        // Firebase Remote Config.
        ConfigBehavior.addProviders(
            listOf(
                SharedPreferencesConfigProvider(getSharedPreferences("config_overrides", MODE_PRIVATE)),
                FirebaseConfigProvider(
                    (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                    getSharedPreferences("remote_config", MODE_PRIVATE)
                ),
            ),
            false
        )
        NetworkUtils.versionCode = packageManager.getPackageInfo(packageName, 0).longVersionCode.toString()
    }
}
