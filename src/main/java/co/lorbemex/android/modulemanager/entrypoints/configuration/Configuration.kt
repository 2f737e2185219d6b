package co.lorbemex.android.modulemanager.entrypoints.configuration

import androidx.annotation.StyleRes
import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions

interface Configuration {
    /**
     * Endpoint url.
     */
    val endpointUrl: String

    /**
     * Company key.
     */
    val companyKey: String

    /**
     * Company name.
     */
    val companyName: String

    /**
     * Application identifier.
     */
    val appIdentifier: String

    /**
     * Application version.
     */
    val appVersion: String

    /**
     * Application version name.
     */
    val appVersionName: String

    /**
     * Default language for the SDK.
     */
    val defaultLanguage: String?

    /**
     * Use static font size in picker.
     */
    val staticFontSizeInPickerView: Boolean

    /**
     * The number to use as the outbound caller ID for PSTN call fallbacks.
     */
    val fallbackPhoneNumber: String?

    /**
     * Sensitivity of the PSTN fallback.
     */
    val pstnFallbackSensitivity: Double

    /**
     * Drawable resource for the loading spinner, or null for the default one.
     */
    val spinnerDrawableRes: Int?

    /**
     * Whether the border around the agent icon is removed.
     */
    val isRemoveAgentIconBorderEnabled: Boolean

    /**
     * Auto minimizes the call view.
     */
    val isAutoMinimizeCallView: Boolean

    /**
     * Log level for the SDK.
     */
    val logLevel: Int

    /**
     * Whether dark mode is enabled.
     */
    val isDarkModeEnabled: Boolean

    /**
     * If you want to hide attachments in the chat.
     */
    val isHideMediaAttachmentInChat: Boolean

    /**
     * If you want the SDK to handle uncaught exceptions.
     */
    val isUncaughtExceptionHandlerEnabled: Boolean

    /**
     * Whether the read phone state permission is ignored.
     */
    val isIgnoreReadPhoneStatePermission: Boolean

    /**
     * Whether only a single channel is shown.
     */
    val isShowSingleChannelEnabled: Boolean

    /**
     * The theme resource ID for stylizing UI
     */
    @get:StyleRes
    val ujetStyleId: Int

    /**
     * Additional style overrides to help brand the UI
     */
    val ujetStylesOptions: UjetStylesOptions?

    companion object {
        // Placeholder values: empty strings for identifiers and the endpoint, null for optional
        // values, false for flags and zero for numbers, so no feature is switched on by default.
        internal val defaultImplementation = object : Configuration {
            override val endpointUrl: String = ""
            override val companyKey: String = ""
            override val companyName: String = ""
            override val appIdentifier: String = ""
            override val appVersion: String = ""
            override val appVersionName: String = ""
            // Null leaves the SDK language unset rather than forcing one.
            override val defaultLanguage: String? = null
            override val staticFontSizeInPickerView: Boolean = false
            // Null means no outbound caller ID is configured for PSTN fallbacks.
            override val fallbackPhoneNumber: String? = null
            // Zero sensitivity is the lowest value in the Double range used here, keeping the
            // default at its most neutral setting.
            override val pstnFallbackSensitivity: Double = 0.0
            // Null selects the default spinner, matching the interface contract above.
            override val spinnerDrawableRes: Int? = null
            override val isRemoveAgentIconBorderEnabled: Boolean = false
            override val isAutoMinimizeCallView: Boolean = false
            // Zero is passed as is; what it means depends on the log level consumer.
            override val logLevel: Int = 0
            override val isDarkModeEnabled: Boolean = false
            override val isHideMediaAttachmentInChat: Boolean = false
            override val isUncaughtExceptionHandlerEnabled: Boolean = false
            override val isIgnoreReadPhoneStatePermission: Boolean = false
            override val isShowSingleChannelEnabled: Boolean = false
            // The annotation is repeated on the override so that lint still treats this getter as
            // a style resource.
            @get:StyleRes
            override val ujetStyleId: Int = 0
            // Null means no extra style overrides are applied on top of the theme.
            override val ujetStylesOptions: UjetStylesOptions? = null
        }
    }
}
