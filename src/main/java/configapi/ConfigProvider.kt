package configapi

import configfields.ConfigFeature
import configfields.ConfigIntField
import configfields.ConfigStringField

/**
 * A source of configuration values. [ConfigBehavior][io.mitavik.configstore.ConfigBehavior] asks
 * the providers that know a field and takes the one with the lowest [priority], which is the
 * provider's version: local overrides (1), LaunchDarkly (2), Firebase Remote Config (3).
 */
interface ConfigProvider {
    fun getVersion(): Int
    fun isFeatureEnabled(feature: ConfigFeature): Boolean
    fun getBooleanFeature(feature: ConfigFeature): Boolean
    fun hasValue(field: ConfigFeature): Boolean
    fun getIntField(field: ConfigIntField): Int
    fun getString(field: ConfigStringField): String

    val priority: Int get() = getVersion()
    fun hasField(field: ConfigFeature): Boolean = hasValue(field)
    fun hasFeature(feature: ConfigFeature): Boolean = hasValue(feature)
    fun getInt(field: ConfigIntField): Int = getIntField(field)
}
