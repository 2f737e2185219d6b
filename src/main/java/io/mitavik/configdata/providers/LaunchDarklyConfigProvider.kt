/*
 * Builds a LaunchDarkly evaluation context from the device country, app version, package name and
 * a UUID persisted in SharedPreferences, then starts the client with that context and a mobile
 * key. All reads go through the client, using defaults of false, 0 and "" when a flag cannot be
 * evaluated. setUserEmail rebuilds the context and re-identifies the client, and
 * observeFeatureFlag turns flag-change callbacks into a shared flow on an IO scope.
 */
package io.mitavik.configdata.providers

import configfields.ConfigFeature
import configfields.ConfigIntField
import configfields.ConfigStringField
import configfields.FeatureFlag
import configapi.RemoteConfigProvider
import country.CountryUtils
import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.ConnectionInformation
import com.launchdarkly.sdk.android.FeatureFlagChangeListener
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import io.mitavik.utils.extensions.getVersion
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

/**
 * LaunchDarkly implementation of [ConfigProvider].
 *
 * Supports feature flags and remote configuration through LaunchDarkly's SDK.
 *
 */
class LaunchDarklyConfigProvider(
    private val application: Application,
    private val sharedPreferences: SharedPreferences,
    private val ldKey: String
) : RemoteConfigProvider {

    private var context: LDContext
    private val client: LDClient

    /**
     * The context must be built before createClient, because the client is initialized with it; an
     * empty string is passed as the country fallback.
     */
    init {
        val country = CountryUtils.getUserCountry(application, "")
        val appVersion = application.getVersion().toString()
        val packageName = application.packageName
        context = buildUserContext(
            country = country,
            version = appVersion,
            packageName = packageName,
            sharedPerfs = sharedPreferences
        )
        client = createClient(application, context, ldKey)
    }

    private val version = 2
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Readiness is fixed at true, so isReady reports true even before any flags arrive.
     */
    private val ready = true

    override fun getVersion(): Int = version
    override fun isReady(): Boolean = ready

    // Checks whether flag [name] exists in the current LD data set.
    private fun hasFlag(name: String): Boolean = client.allFlags()[name] != null

    /**
     * A flag counts as enabled whenever it is present in allFlags, whatever its value, so a flag
     * holding false still returns true here.
     */
    override fun isFeatureEnabled(feature: ConfigFeature): Boolean = hasFlag(feature.key)
    override fun getBooleanFeature(feature: ConfigFeature): Boolean = client.boolVariation(feature.key, false)
    /**
     * A flag whose value is the empty string counts as having no value; for example, a flag
     * holding "" gives false, while one holding "x" gives true.
     */
    override fun hasValue(field: ConfigFeature): Boolean =
        hasFlag(field.key) && client.allFlags()[field.key] != LDValue.of("")
    override fun getIntField(field: ConfigIntField): Int = client.intVariation(field.key, 0)
    override fun getString(field: ConfigStringField): String = client.stringVariation(field.key, "")
    override fun setUserEmail(userEmail: String) {

        // The email, COUNTRY and TIMEZONE are written to the existing context before
        // re-identifying.
        context = LDContext.builderFromContext(context)
            .set("email", userEmail)
            .set("COUNTRY", CountryUtils.getUserCountry(application, ""))
            .set("TIMEZONE", TimeZone.getDefault().id)
            .build()

        // builderFromContext keeps the UUID key and the other attributes, so only email, COUNTRY
        // and TIMEZONE change before the client switches to the new context.
        client.identify(context)
    }

    /**
     * The flow emits only when the flag changes and does not emit a current value first; with
     * WhileSubscribed the listener stays registered only while at least one collector is active,
     * and each call builds a separate shared flow.
     */
    override fun observeFeatureFlag(feature: FeatureFlag): SharedFlow<Boolean> = callbackFlow<Boolean> {
        val listener = FeatureFlagChangeListener { _ ->
            val newValue = client.boolVariation(feature.key, false)
            trySend(newValue)
        }

        client.registerFeatureFlagListener(feature.key, listener)

        awaitClose {
            client.unregisterFeatureFlagListener(feature.key, listener)
        }
    }.shareIn(scope, SharingStarted.WhileSubscribed())


    /**
     * The result is always true, whether or not the client was put online.
     */
    override suspend fun refreshRemote(): Boolean {
        // Refresh the configs when the client is not in streaming mode
        if (client.connectionInformation.connectionMode != ConnectionInformation.ConnectionMode.STREAMING) {
            client.setOnline()
        }
        client.connectionInformation
        return true
    }

    /**
     * Builds LaunchDarkly user contexts and clients.
     */
    companion object {
        fun buildUserContext(
            userEmail: String = "",
            country: String,
            version: String,
            packageName: String,
            sharedPerfs: SharedPreferences
        ): LDContext {
            // The UUID is generated once and then reused, so the context key stays stable across
            // launches until preferences are cleared.
            var uuid = sharedPerfs.getString("LAUNCHDARKLY_UUID", null)
            if (uuid == null) {
                uuid = UUID.randomUUID().toString()
                sharedPerfs.edit { putString("LAUNCHDARKLY_UUID", uuid) }
            }

            val ldUserContext = LDContext.builder(uuid)
                .set("email", userEmail)
                .set("COUNTRY", country)
                .set("APP_VERSION", version)
                .set("APP_NAME", packageName)
                .set("BUILD_TYPE", "release")
                .set("PLATFORM", "ANDROID")
                .set("LANGUAGE", Locale.getDefault().language)
                .set("TIMEZONE", TimeZone.getDefault().id)
                .build()

            // The context is also stored as a string under LD_CONTEXT_KEY, and it is rewritten on
            // every build.
            sharedPerfs.edit { putString("LD_CONTEXT_KEY", ldUserContext.toString()) }
            return ldUserContext
        }

        private fun createClient(
            application: Application,
            context: LDContext,
            ldKey: String) : LDClient {
            val config = LDConfig.Builder()
                .mobileKey(ldKey)
                .build()
            // A start wait of 0 asks the SDK not to block waiting for initial flags, so early
            // reads may return the defaults.
            return LDClient.init(application, config, context, 0)
        }
    }
}
