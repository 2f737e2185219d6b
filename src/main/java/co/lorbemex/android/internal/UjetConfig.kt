/*
 * Builds the SDK's runtime configuration once from three layered sources: shared preferences, then
 * manifest meta-data, then string resources, with UjetOption supplying the remaining settings.
 * Factory.create reads and validates the company key, subdomain and company name in that order. It
 * then derives the endpoint URL and assembles the immutable UjetConfig. It publishes the result in
 * the static instance and builds a BackoffPolicy, which it installs as Logger2's remote logger.
 * That policy uses the shared ThreadManager and LocalRepository. Callers must run create before
 * anything reads UjetConfig.instance.
 */
package co.lorbemex.android.internal

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.BaseBundle
import androidx.annotation.StyleRes
import co.lorbemex.android.AppInfo
import co.lorbemex.android.BackoffPolicy
import co.lorbemex.android.Logger2
import co.lorbemex.android.SessionManager
import co.lorbemex.android.ThreadManager
import co.lorbemex.android.UjetException
import co.lorbemex.android.UjetOption
import co.lorbemex.android.R
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions
import kotlin.jvm.JvmStatic

/**
 * Read-only holder of resolved settings. Nothing here changes after construction, so switching a
 * setting means building and publishing a new instance through Factory.create.
 */
class UjetConfig(
    val companyKey: String,
    val companyName: String,
    val endpointUrl: String,
    val fallbackPhoneNumber: String?,
    val logLevel: Int,
    val defaultLanguage: String?,
    @StyleRes val styleRes: Int,
    val appVersionName: String,
    val appVersion: String,
    val uncaughtExceptionHandlerEnabled: Boolean,
    val pstnFallbackSensitivity: Double,
    val isDarkModeEnabled: Boolean,
    val showSingleChannelEnabled: Boolean,
    val autoMinimizeCallView: Boolean,
    val isRemoveAgentIconBorderEnabled: Boolean,
    val staticFontSizeInPickerView: Boolean,
    val hideMediaAttachmentInChat: Boolean,
    val ignoreReadPhoneStatePermission: Boolean,
    val appIdentifier: String,
    val customChatHeaderTitle: String?,
    val stylesOptions: UjetStylesOptions?,
    val blockChatTerminationByEndUser: Boolean,
    val hideStatusBar: Boolean,
    val spinnerDrawableRes: Int?
) {

    /**
     * Holds no state of its own; every lookup goes through the companion's static functions, so
     * Java callers can use Factory.create directly.
     */
    class Factory {

        companion object {

            /**
             * Create UjetConfig from UjetOption, shared preferences, manifest metadata and resources.
             *
             * @param context Context
             * @param ujetOption UjetOption
             * @return UjetConfig object with user settings
             */
            @JvmStatic
            fun create(context: Context, ujetOption: UjetOption): UjetConfig {
                // A private preferences file whose values take precedence over the manifest for
                // the key, subdomain and name. It is also the only source for the style resource
                // id.
                val preferences = context.getSharedPreferences(
                    "co.lorbemex.android.internal.config",
                    Context.MODE_PRIVATE
                )
                // Validation is sequential and the first missing value throws. A config lacking
                // both a key and a subdomain reports only the key.
                val companyKey = getCompanyKey(context, preferences)
                if (companyKey.isNullOrEmpty()) {
                    throw UjetException("Please put 'co.lorbemex.android.companyKey' in AndroidManifest.xml")
                }
                val subdomain = getSubdomain(context, preferences)
                if (subdomain.isNullOrEmpty()) {
                    throw UjetException("Please put 'co.lorbemex.android.subdomain' in AndroidManifest.xml")
                }
                val companyName = getCompanyName(context, preferences)
                if (companyName.isNullOrEmpty()) {
                    throw UjetException("Please put 'co.lorbemex.android.companyName' in AndroidManifest.xml")
                }
                // Runs after the subdomain check, so the default URL can never be built from a
                // null or empty subdomain.
                val endpointUrl = getEndpointUrl(context, preferences, subdomain)
                // The style is stored as a raw resource id and falls back to R.style.Ujet when the
                // key was never written.
                val style = preferences.getInt("ujet_style", R.style.Ujet)

                // Positional arguments must stay in constructor order, because only some are
                // named. appIdentifier is filled with the application context's package name.
                val config = UjetConfig(
                    companyKey,
                    companyName,
                    endpointUrl,
                    ujetOption.fallbackPhoneNumber,
                    ujetOption.logLevel,
                    ujetOption.defaultLanguage,
                    style,
                    appVersionName = getAppVersionName(context),
                    appVersion = AppInfo.getAppVersion(context),
                    uncaughtExceptionHandlerEnabled = ujetOption.isUncaughtExceptionHandlerEnabled,
                    ujetOption.pstnFallbackSensitivity,
                    ujetOption.isDarkModeEnabled,
                    ujetOption.isShowSingleChannelEnabled,
                    ujetOption.autoMinimizeCallView,
                    ujetOption.isRemoveAgentIconBorderEnabled,
                    ujetOption.staticFontSizeInPickerView,
                    ujetOption.hideMediaAttachmentInChat,
                    ujetOption.ignoreReadPhoneStatePermission,
                    context.applicationContext.packageName,
                    ujetOption.customChatHeaderTitle,
                    stylesOptions = ujetOption.ujetStylesOptions,
                    blockChatTerminationByEndUser = ujetOption.blockChatTerminationByEndUser,
                    hideStatusBar = ujetOption.hideStatusBar,
                    spinnerDrawableRes = ujetOption.spinnerDrawableRes
                )
                // Published before the backoff policy is built, so anything that reads
                // UjetConfig.instance during that setup sees this config; until the first call,
                // reading current throws.
                UjetConfig.instance = config

                // Read after the instance is published. The same configuration value is read again
                // below when the repository is obtained.
                val sessionConfig = SessionManager.configuration
                // Lazily create the shared thread manager
                if (ThreadManager.instance == null) {
                    ThreadManager.instance = ThreadManager()
                }
                // Each call to create builds a new policy from the context, session configuration,
                // shared thread manager and local repository. That policy replaces any earlier
                // value of Logger2.remoteLogger.
                val backoffPolicy = BackoffPolicy(
                    context,
                    sessionConfig,
                    ThreadManager.instance,
                    LocalRepository.getInstance(context, SessionManager.configuration)
                )
                Logger2.remoteLogger = backoffPolicy

                // The returned object is the same one just stored in UjetConfig.instance.
                return config
            }

            /**
             * Yields "Unknown Version" both when the package manager throws and when the package
             * has no versionName, so the result is never null.
             */
            private fun getAppVersionName(context: Context): String {
                return try {
                    context.applicationContext.packageManager.getPackageInfo(
                        context.applicationContext.packageName,
                        0
                    ).versionName ?: "Unknown Version"
                } catch (e: Exception) {
                    "Unknown Version"
                }
            }

            /**
             * Reads a string from the application's manifest meta-data. A missing bundle or key
             * yields null through the safe calls. A name lookup failure or a NullPointerException
             * is logged with the key and also yields null. Any other exception reaches the caller.
             */
            private fun getManifestValue(context: Context, key: String): String? {
                return try {
                    val packageName = context.applicationContext.packageName
                    val applicationInfo: ApplicationInfo? = context.applicationContext.packageManager
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    val metaData: BaseBundle? = applicationInfo?.metaData
                    metaData?.getString(key)
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger2.warning(e, "%s not found", key)
                    null
                } catch (e: NullPointerException) {
                    Logger2.warning(e, "%s not found", key)
                    null
                }
            }

            /**
             * Tries three sources, moving on whenever the value is null or empty. For example, a
             * stored "" falls through to the manifest, and a missing manifest entry falls through
             * to the ujet_company_key string resource.
             */
            private fun getCompanyKey(context: Context, preferences: SharedPreferences): String? {
                // First, get company key from shared preferences
                var companyKey: String? = preferences.getString("company_key", null)

                // Second, if shared preferences value is broken, get company key from manifest
                if (companyKey.isNullOrEmpty()) {
                    companyKey = getManifestValue(
                        context.applicationContext,
                        "co.lorbemex.android.companyKey"
                    )
                }

                // Third, if manifest value is broken, get company key from Android resource
                if (companyKey.isNullOrEmpty()) {
                    // getIdentifier returns 0 when no such resource exists. A resource that exists
                    // but holds an empty string is returned as is, and create rejects it.
                    val id = context.resources.getIdentifier(
                        "ujet_company_key",
                        "string",
                        context.packageName
                    )
                    if (id == 0) {
                        companyKey = null
                    } else {
                        companyKey = context.getString(id)
                    }
                }
                return companyKey
            }

            /**
             * Same three-step fallback as the company key, using the "subdomain" preference, the
             * manifest subdomain key and the ujet_subdomain resource.
             */
            private fun getSubdomain(context: Context, preferences: SharedPreferences): String? {
                // First, try to read subdomain from shared preferences.
                var subdomain: String? = preferences.getString("subdomain", null)

                // Second, get subdomain from manifest if possible.
                if (subdomain.isNullOrEmpty()) {
                    subdomain = getManifestValue(
                        context.applicationContext,
                        "co.lorbemex.android.subdomain"
                    )
                }

                // Third, try to read subdomain from Android resource.
                if (subdomain.isNullOrEmpty()) {
                    val id = context.resources.getIdentifier(
                        "ujet_subdomain",
                        "string",
                        context.packageName
                    )
                    if (id == 0) {
                        subdomain = null
                    } else {
                        subdomain = context.getString(id)
                    }
                }

                return subdomain
            }

            /**
             * Same three-step fallback, using the "company_name" preference, the manifest
             * companyName key and the ujet_company_name resource.
             */
            private fun getCompanyName(context: Context, preferences: SharedPreferences): String? {
                // First, get company name from shared preferences
                var companyName: String? = preferences.getString("company_name", null)

                // Second, if shared preferences value is broken, get company name from manifest
                if (companyName.isNullOrEmpty()) {
                    companyName = getManifestValue(
                        context.applicationContext,
                        "co.lorbemex.android.companyName"
                    )
                }

                // Third, if manifest value is broken, get company name from Android resource
                if (companyName.isNullOrEmpty()) {
                    val id = context.resources.getIdentifier(
                        "ujet_company_name",
                        "string",
                        context.packageName
                    )
                    if (id == 0) {
                        companyName = null
                    } else {
                        companyName = context.getString(id)
                    }
                }
                return companyName
            }

            /**
             * Unlike the other lookups, the manifest wins over preferences here. A stored URL or
             * the generated default is returned without trailing-slash handling. For example, a
             * manifest value ending in "/api" becomes "/api/". A manifest value containing
             * ".ujet." is replaced by the default built from the subdomain. With no manifest value
             * and no stored one, a subdomain of "acme" yields the v2 API URL with "acme" as its
             * first host label.
             */
            private fun getEndpointUrl(context: Context, preferences: SharedPreferences, subdomain: String): String {
                var endpointUrl: String? = getManifestValue(
                    context.applicationContext,
                    "co.lorbemex.android.companyUrl"
                )
                if (endpointUrl.isNullOrEmpty()) {
                    endpointUrl = preferences.getString("endpoint_url", null)
                    if (endpointUrl.isNullOrEmpty()) {
                        endpointUrl = "https://$subdomain.api.lorbemex.co/api/v2/"
                    }
                } else if (endpointUrl.contains(".ujet.")) {
                    // This branch discards the manifest URL entirely; only the subdomain is kept.
                    endpointUrl = "https://$subdomain.api.lorbemex.co/api/v2/"
                } else if (!endpointUrl.endsWith("/")) {
                    // Keeps relative API paths appending to the base rather than replacing its
                    // last segment.
                    endpointUrl += "/"
                }
                return endpointUrl
            }
        }
    }

    /**
     * Whether the host draws its own chat UI; no UjetOption sets one, so the SDK's chat screen
     * always shows the end of the chat itself.
     */
    val useCustomUi: Boolean
        get() = false

    /**
     * Whether a dropped chat transport ends the chat; no UjetOption sets it, so the chat waits for
     * the transport to reconnect.
     */
    val endChatOnDisconnect: Boolean
        get() = false

    companion object {
        /**
         * Set by Factory.create, and each later create call overwrites it. Callers that hold an
         * older reference keep the older values.
         */
        lateinit var instance: UjetConfig
    }
}
