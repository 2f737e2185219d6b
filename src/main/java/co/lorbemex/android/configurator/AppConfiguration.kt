package co.lorbemex.android.configurator

import androidx.annotation.StyleRes

import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions
import co.lorbemex.android.modulemanager.entrypoints.configuration.Configuration

/**
 * Each getter reads UjetConfig.instance when called, so later changes to that config are seen
 * without registering a new instance.
 */
internal class AppConfiguration : Configuration {
    override fun getAppIdentifier(): String? = UjetConfig.instance.appIdentifier

    override fun getAppVersion(): String? = UjetConfig.instance.appVersion

    override fun getAppVersionName(): String? = UjetConfig.instance.appVersionName

    override fun getCompanyKey(): String? = UjetConfig.instance.companyKey

    override fun getCompanyName(): String? = UjetConfig.instance.companyName

    override fun getDefaultLanguage(): String? = UjetConfig.instance.defaultLanguage

    override fun getEndpointUrl(): String? = UjetConfig.instance.endpointUrl

    override fun getFallbackPhoneNumber(): String? = UjetConfig.instance.fallbackPhoneNumber

    override fun getLogLevel(): Int = UjetConfig.instance.logLevel

    override fun getPstnFallbackSensitivity(): Double = UjetConfig.instance.pstnFallbackSensitivity

    override fun getSpinnerDrawableRes(): Int? = UjetConfig.instance.spinnerDrawableRes

    override fun getStaticFontSizeInPickerView(): Boolean = UjetConfig.instance.staticFontSizeInPickerView

    @StyleRes
    override fun getUjetStyleId(): Int = UjetConfig.instance.styleRes

    override fun getUjetStylesOptions(): UjetStylesOptions? = UjetConfig.instance.stylesOptions

    override fun isAutoMinimizeCallView(): Boolean = UjetConfig.instance.autoMinimizeCallView

    override fun isDarkModeEnabled(): Boolean = UjetConfig.instance.isDarkModeEnabled

    override fun isHideMediaAttachmentInChat(): Boolean = UjetConfig.instance.hideMediaAttachmentInChat

    override fun isIgnoreReadPhoneStatePermission(): Boolean = UjetConfig.instance.ignoreReadPhoneStatePermission

    override fun isRemoveAgentIconBorderEnabled(): Boolean = UjetConfig.instance.isRemoveAgentIconBorderEnabled

    override fun isShowSingleChannelEnabled(): Boolean = UjetConfig.instance.isShowSingleChannelEnabled

    override fun isUncaughtExceptionHandlerEnabled(): Boolean = UjetConfig.instance.isUncaughtExceptionHandlerEnabled
}
