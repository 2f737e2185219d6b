package co.lorbemex.android

import android.util.Log
import androidx.annotation.DrawableRes
import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions

/**
 * Each field is copied from the builder when the object is constructed. Later builder calls do not
 * change an already built UjetOption.
 */
class UjetOption private constructor(builder: Builder) {

    val logLevel: Int = builder.logLevel
    val defaultLanguage: String? = builder.defaultLanguage
    val fallbackPhoneNumber: String? = builder.fallbackPhoneNumber
    val isUncaughtExceptionHandlerEnabled: Boolean = builder.uncaughtExceptionHandlerEnabled
    val pstnFallbackSensitivity: Double = builder.networkSensitivity
    val isDarkModeEnabled: Boolean = builder.isDarkModeEnabled
    val isShowSingleChannelEnabled: Boolean = builder.isShowSingleChannelEnabled
    val autoMinimizeCallView: Boolean = builder.autoMinimizeCallView
    val isRemoveAgentIconBorderEnabled: Boolean = builder.isRemoveAgentIconBorderEnabled
    val staticFontSizeInPickerView: Boolean = builder.staticFontSizeInPickerView
    val hideMediaAttachmentInChat: Boolean = builder.hideMediaAttachmentInChat
    val ignoreReadPhoneStatePermission: Boolean = builder.ignoreReadPhoneStatePermission
    val cobrowseLicenseKey: String? = builder.cobrowseLicenseKey
    val cobrowseURL: String? = builder.cobrowseURL
    val ujetStylesOptions: UjetStylesOptions? = builder.ujetStylesOptions
    val customChatHeaderTitle: String? = builder.customChatHeaderTitle
    val blockChatTerminationByEndUser: Boolean = builder.blockChatTerminationByEndUser
    val hideStatusBar: Boolean = builder.hideStatusBar
    val spinnerDrawableRes: Int? = builder.spinnerDrawableRes

    /**
     * The constructor is internal, so code outside this module cannot create a Builder directly.
     */
    class Builder internal constructor() {
        /**
         * WARN is kept unless setLogLevel is called.
         */
        internal var logLevel: Int = Log.WARN
        internal var defaultLanguage: String? = null
        internal var fallbackPhoneNumber: String? = null
        internal var isDarkModeEnabled = false
        internal var uncaughtExceptionHandlerEnabled = true
        /**
         * An unset sensitivity stays 0.0. This differs from DEFAULT_FALLBACK_SENSITIVITY, which is
         * only applied when a negative value is passed to setNetworkSensitivity.
         */
        internal var networkSensitivity: Double = 0.0
        internal var isShowSingleChannelEnabled = false
        internal var autoMinimizeCallView = false
        internal var isRemoveAgentIconBorderEnabled = false
        internal var staticFontSizeInPickerView = false
        internal var hideMediaAttachmentInChat = false
        internal var ignoreReadPhoneStatePermission = false
        internal var cobrowseLicenseKey: String? = null
        internal var cobrowseURL: String? = null
        internal var ujetStylesOptions: UjetStylesOptions? = null
        internal var customChatHeaderTitle: String? = null
        internal var blockChatTerminationByEndUser = false
        internal var hideStatusBar = false
        @DrawableRes
        internal var spinnerDrawableRes: Int? = null

        /**
         * Sets the log level
         *
         * @param level can be one of the following
         *   - [android.util.Log.VERBOSE]
         *   - [android.util.Log.DEBUG]
         *   - [android.util.Log.INFO]
         *   - [android.util.Log.WARN]
         *   - [android.util.Log.ERROR]
         *   - [android.util.Log.ASSERT]
         *   Any other value is replaced by [android.util.Log.ERROR].
         * @return Builder
         */
        fun setLogLevel(level: Int): Builder {
            // The accepted range is the platform constants VERBOSE (2) through ASSERT (7).
            // Out-of-range values such as 0 or 99 become ERROR rather than being rejected.
            logLevel = if (level in Log.VERBOSE..Log.ASSERT) {
                level
            } else {
                Log.ERROR
            }
            return this
        }

        /**
         * Sets the default preferred language of UI and the incoming message when the end user has not selected a language.
         *
         * @param defaultLanguage language code
         * @return Builder
         */
        fun setDefaultLanguage(defaultLanguage: String?): Builder {
            this.defaultLanguage = defaultLanguage
            return this
        }

        /**
         * Sets the fallback phone number.
         *
         * @param fallbackPhoneNumber as a string
         * @return Builder
         */
        fun setFallbackPhoneNumber(fallbackPhoneNumber: String): Builder {
            // The parameter is non-null, so this setter cannot reset the number back to null.
            this.fallbackPhoneNumber = fallbackPhoneNumber
            return this
        }

        /**
         * Sets whether to use a internal dark mode theme or not
         *
         * @param isEnabled
         * @return Builder
         */
        fun setDarkModeEnabled(isEnabled: Boolean): Builder {
            isDarkModeEnabled = isEnabled
            return this
        }

        /**
         * Sets whether the uncaught exception handler is enabled. Default true.
         *
         * @param isEnabled
         * @return Builder
         */
        fun setUncaughtExceptionHandlerEnabled(isEnabled: Boolean): Builder {
            uncaughtExceptionHandlerEnabled = isEnabled
            return this
        }


        /**
         * Sets PSTN fallback sensitivity.
         *
         * Negative values are replaced by [DEFAULT_FALLBACK_SENSITIVITY]; values above 1.0 are capped at 1.0.
         *
         * @param sensitivity A value between 0.0 and 1.0.
         * @return Builder
         */
        fun setNetworkSensitivity(sensitivity: Double): Builder {
            // Examples: -0.2 becomes 0.85, 1.7 becomes 1.0, and 0.5 is kept. NaN fails the
            // negative check, and coerceAtMost returns it unchanged, so NaN is stored as is.
            networkSensitivity = if (sensitivity < 0.0) {
                // Apply the default PSTN sensitivity if the value is invalid
                DEFAULT_FALLBACK_SENSITIVITY
            } else {
                // Only the upper bound needs capping here, because the branch above already
                // handled negatives.
                sensitivity.coerceAtMost(1.0)
            }
            return this
        }

        /**
         * Sets whether single channel display is enabled. (Default: false)
         *
         * @param show
         * @return Builder
         */
        fun setShowSingleChannelEnabled(show: Boolean): Builder {
            isShowSingleChannelEnabled = show
            return this
        }
        /**
         * Auto minimize a call view when gets back in a screen
         *
         * @param minimize true indicates the call view is auto minimized
         * @return Builder
         */
        fun setAutoMinimizeCallView(minimize: Boolean): Builder {
            autoMinimizeCallView = minimize
            return this
        }

        /**
         * Sets whether the border of agent icons is removed from chat messages. (Default false)
         *
         * @param isRemoveAgentIconBorderEnabled
         * @return Builder
         */
        fun setShowAgentIconBorderEnabled(isRemoveAgentIconBorderEnabled: Boolean): Builder {
            // The argument is stored in the remove flag, so true means the border is removed.
            this.isRemoveAgentIconBorderEnabled = isRemoveAgentIconBorderEnabled
            return this
        }

        /**
         * Disabled the automatic font size change of sdkPickerView item
         *
         * @param staticFontSizeInPickerView
         * @return Builder
         */
        fun setStaticFontSizeInPickerView(staticFontSizeInPickerView: Boolean): Builder {
            this.staticFontSizeInPickerView = staticFontSizeInPickerView
            return this
        }

        /**
         * Indicate whether or not to display the media attachment button in the chat view
         *
         * @param hide true indicates removing the media attachment button from the chat view
         * @return Builder
         */
        fun setHideMediaAttachmentInChat(hide: Boolean): Builder {
            hideMediaAttachmentInChat = hide
            return this
        }

        /**
         * Set to `true` to ignore the READ_PHONE_STATE permission. (default: false)
         *
         * @param ignored `true` to ignore READ_PHONE_STATE permission
         * @return Builder
         */
        fun setIgnoreReadPhoneStatePermission(ignored: Boolean): Builder {
            ignoreReadPhoneStatePermission = ignored
            return this
        }

        /**
         * Set a license key of Cobrowse.
         *
         * @param cobrowseLicenseKey License Key
         * @return Builder
         */
        fun setCobrowseLicenseKey(cobrowseLicenseKey: String): Builder {
            // The parameter is non-null, so once set the key cannot be cleared through this
            // builder.
            this.cobrowseLicenseKey = cobrowseLicenseKey
            return this
        }

        /**
         * Set the URL of Cobrowse.
         *
         * @param cobrowseURL Cobrowse endpoint
         * @return Builder
         */
        fun setCobrowseURL(cobrowseURL: String): Builder {
            this.cobrowseURL = cobrowseURL
            return this
        }

        /**
         * Update styles
         *
         * @param ujetStylesOptions in customizing UJET styles
         * @return Builder
         */
        fun setUjetStylesOptions(ujetStylesOptions: UjetStylesOptions): Builder {
            this.ujetStylesOptions = ujetStylesOptions
            return this
        }

        /**
         * Set a custom chat header title.
         *
         * @param title Custom header title
         * @return Builder
         */
        fun setCustomChatHeaderTitle(title: String?): Builder {
            // Passing null clears a previously set title.
            customChatHeaderTitle = title
            return this
        }

        /**
         * Block the end users from choosing to terminate the current live chat session.
         *
         * @param blocked `true` blocks the end user from terminating the chat (Default: false)
         *
         * @return Builder
         */
        fun setBlockChatTerminationByEndUser(blocked: Boolean): Builder {
            blockChatTerminationByEndUser  = blocked
            return this
        }

        /**
         * Custom loading spinner drawable.
         *
         * @param spinnerDrawableRes as a drawable to the spin
         *
         * @return Builder
         */
        fun setLoadingSpinnerDrawableRes(@DrawableRes spinnerDrawableRes: Int?): Builder {
            // Passing null clears a previously set drawable.
            this.spinnerDrawableRes = spinnerDrawableRes
            return this
        }

        /**
         * Controls the visibility of the Android status bar at the top of the app window
         *
         * @param hidden
         * @return Builder
         */
        fun setHideStatusBar(hidden: Boolean): Builder {
            hideStatusBar = hidden
            return this
        }

        /**
         * Create a UjetOption by the current builder
         *
         * @return UjetOption
         */
        fun build(): UjetOption {
            // Each call builds a new object from the builder's current values, so one builder can
            // produce several differing options.
            return UjetOption(this)
        }
    }

    companion object {
        /**
         * This value is used only for negative inputs to setNetworkSensitivity, not as the
         * builder's initial value.
         */
        const val DEFAULT_FALLBACK_SENSITIVITY = 0.85
    }
}
