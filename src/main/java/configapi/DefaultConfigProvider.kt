package configapi

import configfields.ConfigFeature
import configfields.ConfigIntField
import configfields.ConfigStringField

/** A provider that knows no field, so every lookup falls back to the caller's default. */
object DefaultConfigProvider : ConfigProvider {
    override fun getVersion(): Int = Int.MAX_VALUE
    override fun isFeatureEnabled(feature: ConfigFeature): Boolean = false
    override fun getBooleanFeature(feature: ConfigFeature): Boolean = false
    override fun hasValue(field: ConfigFeature): Boolean = false
    override fun getIntField(field: ConfigIntField): Int = 0
    override fun getString(field: ConfigStringField): String = ""
}
