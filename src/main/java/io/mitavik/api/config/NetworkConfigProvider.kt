/*
 * Supplies network settings, keeping the environment choice in a private SharedPreferences file
 * and reading the API, auth and BMW URLs, the API key and the Google client ID from ConfigBehavior
 * with fixed fallbacks. setEnvironment writes to both stores: it saves the environment name for
 * primaryURL and overrides the three URL fields for the other getters. Each getter recomputes on
 * every access, so a change shows up without rebuilding the provider, but anything that copied a
 * URL earlier keeps the old one. The companion's SingletonHolder2 factory builds instances from a
 * Context.
 */
package io.mitavik.api.config

import android.content.Context
import android.content.SharedPreferences
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.utils.SingletonHolder2 as SingletonHolder

class NetworkConfigProvider(
    override val sourceAppKey: String,
    override val prefs: SharedPreferences
) : AndroidNetworkConfig(), DebuggableNetworkConfig {

    /**
     * Fixed to false here, whatever build type runs the code.
     */
    override val isDebug: Boolean = false

    /**
     * A stored environment name is mapped to that environment's host URL, and the literal is used
     * only when nothing is stored. A stored name that matches no NetworkEnvironment constant makes
     * valueOf throw IllegalArgumentException instead of falling back.
     */
    override val primaryURL: String
        get() = prefs.getString(KEY_NETWORK_ENVIRONMENT, null)?.let {
            APIHostURLAndKeySelectorOptions.selectOptionsByNetworkEnvironment(NetworkEnvironment.valueOf(it)).hostUrl
        } ?: "https://api.lotpay.example"

    /**
     * Keeps the environment (the primary URL) and points the config's API, auth and BMW URLs at its
     * hosts through the local config overrides; clients built afterwards use them.
     */
    override fun setEnvironment(context: Context, networkEnvironment: NetworkEnvironment) {
        val options = APIHostURLAndKeySelectorOptions.selectOptionsByNetworkEnvironment(networkEnvironment)
        // commit writes synchronously, so primaryURL already returns the new host when this call
        // returns.
        prefs.edit().putString(KEY_NETWORK_ENVIRONMENT, networkEnvironment.name).commit()
        // These overrides are what getUrl reads in phxxURL, authURL and bmwURL on their next
        // access.
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, options.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, options.authUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_BMW_API, options.bmwUrl)
    }

    override val phxxURL: String
        get() {
            // The literal is only the fallback handed to getUrl, and the result still passes
            // through formatBaseUrl, as do the auth and BMW URLs.
            val baseUrl = ConfigBehavior.getUrl(StringFields.URL_BASE_API, "https://api1.lotpay.example/lotpayapi")
            return formatBaseUrl(baseUrl)
        }

    override val bmwURL: String
        get() {
            val baseUrl = ConfigBehavior.getUrl(StringFields.URL_BASE_BMW_API, "https://api1.lotpay.example/lotpaywebapi/api")
            return formatBaseUrl(baseUrl)
        }

    override val authURL: String
        get() {
            val baseUrl = ConfigBehavior.getUrl(StringFields.URL_AUTH_API, "https://auth.lotpay.example")
            return formatBaseUrl(baseUrl)
        }

    override val apiKey: String
        get() = ConfigBehavior.getString(StringFields.KEY_BASE_API, "YOUR_API_KEY")

    override val googleAuthKey: String
        get() {
            val googleClientId = ConfigBehavior.getString(StringFields.GOOGLE_AUTH_SERVER_CLIENT_ID)
            // An empty or whitespace-only client ID yields the placeholder.
            return googleClientId.ifBlank {
                "YOUR_GOOGLE_SERVER_CLIENT_ID"
            }
        }

    override val reservationEventResPath: String
        get() = "/res-events-search/"

    companion object : SingletonHolder<NetworkConfigProvider, Context>(
        {
            /**
             * The Context's package name becomes sourceAppKey.
             */
            NetworkConfigProvider(
                it.packageName,
                it.getSharedPreferences("NETWORK_CONFIG", Context.MODE_PRIVATE)
            )
        }
    ) {
        // Equals the literal the factory passes to getSharedPreferences, so the two must change
        // together.
        const val SHARED_PREF_NAME = "NETWORK_CONFIG"
        private const val KEY_NETWORK_ENVIRONMENT = "NETWORK_ENVIRONMENT"
    }
}
