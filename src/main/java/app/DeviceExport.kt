/*
 * Holds a fixed set of device attributes and turns them into a JSON object. Each attribute is
 * written only when it has a value and the configuration's device-object allowlist lets its key
 * through. Builder collects nullable values through chained setters and hands them to the
 * constructor, and Factory.fromJson reads the same keys back into a Builder. Every write in
 * forJsonPut goes through putIfAllowed. Nothing is cached: isEmpty and hasNotificationsEnabled
 * rebuild the JSON on each call, so their answers pass through the same gate as forJsonPut.
 */
package app

import bo.app.g2 as EmptyAware
import com.braze.enums.DeviceKey
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.models.IPutIntoJson
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import com.braze.support.getOptionalString
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

/**
 * A serializable object that represents all device data attributes that could be included in a
 * Braze backend device object.
 *
 * Class construction is handled by the nested class [Builder] and deserialization by [Factory].
 */
class DeviceExport(
    private val configurationProvider: BrazeConfigurationProvider,
    private val androidVersion: String?,
    private val carrier: String?,
    private val model: String?,
    private val locale: String?,
    private val timezone: String?,
    private val resolution: String?,
    private val notificationsEnabled: Boolean?,
    private val isBackgroundRestricted: Boolean?,
    private val googleAdvertisingId: String?,
    private val adTrackingEnabled: Boolean?
) : IPutIntoJson<JSONObject>, EmptyAware {

    /**
     * True when no key survives forJsonPut. This happens when every attribute is null, or when the
     * allowlist is enabled and holds none of the keys whose values are set.
     */
    override val isEmpty: Boolean
        get() = forJsonPut().length() == 0

    /**
     * Tests only whether the key is present, so a stored false still gives true. It gives false
     * when notificationsEnabled is null or when the allowlist filters out its key.
     */
    fun hasNotificationsEnabled() = forJsonPut().has(DeviceKey.NOTIFICATIONS_ENABLED.key)

    /**
     * Exports a device object to Json.
     *
     * Any null values are omitted from the returned object.
     */
    override fun forJsonPut(): JSONObject {
        // Each attribute goes through putIfAllowed, whose putOpt omits null values. An empty
        // string is still written for any attribute except the advertising ID and time zone, so a
        // carrier of "" produces its key with an empty value.
        val deviceJson = JSONObject()
        try {
            putIfAllowed(
                configurationProvider,
                deviceJson,
                DeviceKey.ANDROID_VERSION,
                androidVersion
            )
            putIfAllowed(
                configurationProvider,
                deviceJson,
                DeviceKey.CARRIER,
                carrier
            )
            putIfAllowed(
                configurationProvider,
                deviceJson,
                DeviceKey.MODEL,
                model
            )
            putIfAllowed(
                configurationProvider,
                deviceJson,
                DeviceKey.RESOLUTION,
                resolution
            )
            putIfAllowed(
                configurationProvider,
                deviceJson,
                DeviceKey.LOCALE,
                locale
            )
            putIfAllowed(
                configurationProvider,
                deviceJson,
                DeviceKey.NOTIFICATIONS_ENABLED,
                notificationsEnabled
            )
            putIfAllowed(
                configurationProvider,
                deviceJson,
                DeviceKey.IS_BACKGROUND_RESTRICTED,
                isBackgroundRestricted
            )
            // A blank ID such as "  " is dropped here, although putOpt alone would write it.
            if (!googleAdvertisingId.isNullOrBlank()) {
                // Only include Google Advertising ID if was retrieved
                putIfAllowed(
                    configurationProvider,
                    deviceJson,
                    DeviceKey.GOOGLE_ADVERTISING_ID,
                    googleAdvertisingId
                )
            }
            if (adTrackingEnabled != null) {
                putIfAllowed(
                    configurationProvider,
                    deviceJson,
                    DeviceKey.AD_TRACKING_ENABLED,
                    adTrackingEnabled
                )
            }
            // This is the same blank filter as for the advertising ID, so an empty or
            // whitespace-only time zone is left out.
            if (!timezone.isNullOrBlank()) {
                putIfAllowed(
                    configurationProvider,
                    deviceJson,
                    DeviceKey.TIMEZONE,
                    timezone
                )
            }
        } catch (e: JSONException) {
            // On a JSONException, the keys already put are kept and the partly filled object is
            // still returned.
            brazelog(BrazeLogger.Priority.E, e) { "Caught exception creating device Json." }
        }
        return deviceJson
    }

    /**
     * Builder class for the top-level [DeviceExport] object.
     */
    class Builder(private val configurationProvider: BrazeConfigurationProvider) {
        /**
         * Every field starts null, so an attribute that is never set is omitted from the exported
         * JSON.
         */
        private var androidVersion: String? = null
        private var carrier: String? = null
        private var model: String? = null
        private var locale: String? = null
        private var timezone: String? = null
        private var resolution: String? = null
        private var notificationsEnabled: Boolean? = null
        private var isBackgroundRestricted: Boolean? = null
        private var googleAdvertisingId: String? = null
        private var adTrackingEnabled: Boolean? = null

        /**
         * Set the Android version.
         */
        fun setAndroidVersion(androidVersion: String?): Builder {
            this.androidVersion = androidVersion
            return this
        }

        /**
         * Set the mobile carrier.
         */
        fun setCarrier(carrier: String?): Builder {
            this.carrier = carrier
            return this
        }

        /**
         * Like the other setters, this stores the value as given, null included, and returns this
         * Builder for chaining.
         */
        fun setNotificationsEnabled(notificationsEnabled: Boolean?): Builder {
            this.notificationsEnabled = notificationsEnabled
            return this
        }

        /**
         * Set the locale.
         */
        fun setLocale(locale: String?): Builder {
            this.locale = locale
            return this
        }

        /**
         * Set the model of the device.
         */
        fun setModel(model: String?): Builder {
            this.model = model
            return this
        }

        /**
         * Set the device's screen resolution.
         */
        fun setResolution(resolution: String?): Builder {
            this.resolution = resolution
            return this
        }

        /**
         * Set the device's time zone.
         */
        fun setTimezone(timezone: String?): Builder {
            this.timezone = timezone
            return this
        }

        /**
         * Whether the user has enabled ad tracking.
         */
        fun setAdTrackingEnabled(adTrackingEnabled: Boolean?): Builder {
            this.adTrackingEnabled = adTrackingEnabled
            return this
        }

        /**
         * Whether the user has background restrictions.
         */
        fun setIsBackgroundRestricted(isBackgroundRestricted: Boolean?): Builder {
            this.isBackgroundRestricted = isBackgroundRestricted
            return this
        }

        /**
         * The advertising ID associated with the user's device from Google Play Services.
         */
        fun setGoogleAdvertisingId(googleAdvertisingId: String?): Builder {
            this.googleAdvertisingId = googleAdvertisingId
            return this
        }

        /**
         * Creates a new [DeviceExport].
         */
        fun build(): DeviceExport {
            // Copies the current field values into a new object, so later setter calls on this
            // Builder do not change an object already built.
            return DeviceExport(
                configurationProvider,
                androidVersion,
                carrier,
                model,
                locale,
                timezone,
                resolution,
                notificationsEnabled,
                isBackgroundRestricted,
                googleAdvertisingId,
                adTrackingEnabled
            )
        }
    }

    /**
     * fromJson reads back, by the same DeviceKey string keys, the attributes that forJsonPut
     * writes.
     */
    companion object Factory {
        @JvmStatic
        fun fromJson(
            configurationProvider: BrazeConfigurationProvider,
            jsonObject: JSONObject
        ): DeviceExport {
            val builder = Builder(configurationProvider)
            // Walks every DeviceKey value. Any key without a branch below falls to else and is
            // ignored, and JSON keys that match no DeviceKey are never read.
            for (key in DeviceKey.values()) {
                val stringKey = key.key
                when (key) {
                    // String attributes are read through getOptionalString for each key, with no
                    // presence check.
                    DeviceKey.ANDROID_VERSION -> builder.setAndroidVersion(jsonObject.getOptionalString(stringKey))
                    DeviceKey.CARRIER -> builder.setCarrier(jsonObject.getOptionalString(stringKey))
                    DeviceKey.MODEL -> builder.setModel(jsonObject.getOptionalString(stringKey))
                    DeviceKey.LOCALE -> builder.setLocale(jsonObject.getOptionalString(stringKey))
                    DeviceKey.TIMEZONE -> builder.setTimezone(jsonObject.getOptionalString(stringKey))
                    DeviceKey.RESOLUTION -> builder.setResolution(jsonObject.getOptionalString(stringKey))
                    DeviceKey.GOOGLE_ADVERTISING_ID -> builder.setGoogleAdvertisingId(jsonObject.getOptionalString(stringKey))
                    // Boolean attributes are set only when the key exists, so an absent key stays
                    // null rather than taking a default. The fallback passed to optBoolean applies
                    // only when the value is present but is not a boolean or a "true"/"false"
                    // string, so "yes" gives true here.
                    DeviceKey.NOTIFICATIONS_ENABLED -> {
                        if (jsonObject.has(stringKey)) {
                            builder.setNotificationsEnabled(jsonObject.optBoolean(stringKey, true))
                        }
                    }
                    // By the same rule the fallback here is false, so "yes" gives false.
                    DeviceKey.IS_BACKGROUND_RESTRICTED -> {
                        if (jsonObject.has(stringKey)) {
                            builder.setIsBackgroundRestricted(jsonObject.optBoolean(stringKey, false))
                        }
                    }
                    // The one-argument optBoolean also falls back to false for a present but
                    // non-boolean value.
                    DeviceKey.AD_TRACKING_ENABLED -> {
                        if (jsonObject.has(stringKey)) {
                            builder.setAdTrackingEnabled(jsonObject.optBoolean(stringKey))
                        }
                    }
                    else -> {}
                }
            }
            return builder.build()
        }

        /**
         * Writes value under exportKey's string key unless the allowlist is enabled and lacks
         * exportKey; with the allowlist disabled, every key passes. For example, with the
         * allowlist enabled and holding only MODEL, a carrier value is logged and skipped while a
         * model value is written. A JSONException from putOpt propagates to the caller, and
         * forJsonPut catches it.
         */
        @Throws(JSONException::class)
        fun putIfAllowed(
            configurationProvider: BrazeConfigurationProvider,
            deviceExport: JSONObject,
            exportKey: DeviceKey,
            value: Any?
        ) {
            if (configurationProvider.isDeviceObjectAllowlistEnabled &&
                !configurationProvider.deviceObjectAllowlist.contains(exportKey)
            ) {
                brazelog(BrazeLogger.Priority.V) {
                    "Not adding device key <$exportKey> to export due to allowlist restrictions."
                }
            } else {
                // putOpt does nothing when value is null, which is how unset attributes stay out
                // of the JSON.
                deviceExport.putOpt(exportKey.key, value)
            }
        }
    }
}
