/*
 * Exposes the app's settings through the Configuration interface by forwarding every property to
 * UjetConfig.instance. Each getter evaluates UjetConfig.instance on every access, so callers see
 * its current values rather than a copy taken at construction, and the class holds no state of its
 * own. Nullable properties pass a null from the config through unchanged. Some properties map to
 * differently named fields, such as ujetStyleId to styleRes and isAutoMinimizeCallView to
 * autoMinimizeCallView.
 */
package co.lorbemex.android.configurator

import androidx.annotation.StyleRes

import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions
import co.lorbemex.android.modulemanager.entrypoints.configuration.Configuration

internal class AppConfiguration : Configuration {
    override val appIdentifier: String get() = UjetConfig.instance.appIdentifier

    override val appVersion: String get() = UjetConfig.instance.appVersion

    override val appVersionName: String get() = UjetConfig.instance.appVersionName

    override val companyKey: String get() = UjetConfig.instance.companyKey

    override val companyName: String get() = UjetConfig.instance.companyName

    override val defaultLanguage: String? get() = UjetConfig.instance.defaultLanguage

    override val endpointUrl: String get() = UjetConfig.instance.endpointUrl

    override val fallbackPhoneNumber: String? get() = UjetConfig.instance.fallbackPhoneNumber

    override val logLevel: Int get() = UjetConfig.instance.logLevel

    override val pstnFallbackSensitivity: Double get() = UjetConfig.instance.pstnFallbackSensitivity

    override val spinnerDrawableRes: Int? get() = UjetConfig.instance.spinnerDrawableRes

    override val staticFontSizeInPickerView: Boolean get() = UjetConfig.instance.staticFontSizeInPickerView

    /**
     * The StyleRes annotation sits on the getter, marking the returned Int as a style resource ID
     * for lint checks.
     */
    @get:StyleRes
    override val ujetStyleId: Int get() = UjetConfig.instance.styleRes

    override val ujetStylesOptions: UjetStylesOptions? get() = UjetConfig.instance.stylesOptions

    override val isAutoMinimizeCallView: Boolean get() = UjetConfig.instance.autoMinimizeCallView

    override val isDarkModeEnabled: Boolean get() = UjetConfig.instance.isDarkModeEnabled

    override val isHideMediaAttachmentInChat: Boolean get() = UjetConfig.instance.hideMediaAttachmentInChat

    override val isIgnoreReadPhoneStatePermission: Boolean get() = UjetConfig.instance.ignoreReadPhoneStatePermission

    override val isRemoveAgentIconBorderEnabled: Boolean get() = UjetConfig.instance.isRemoveAgentIconBorderEnabled

    override val isShowSingleChannelEnabled: Boolean get() = UjetConfig.instance.showSingleChannelEnabled

    override val isUncaughtExceptionHandlerEnabled: Boolean get() = UjetConfig.instance.uncaughtExceptionHandlerEnabled
}
