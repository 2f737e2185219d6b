package configapi

import configfields.ConfigStringField
import configfields.FeatureFlag

/** A provider that holds local overrides, which can be set and cleared (developer options). */
interface ConfigSource : ConfigProvider {
    fun clearAll()
    fun setFeatureFlag(featureFlag: FeatureFlag, enabled: Boolean)
    fun setString(stringField: ConfigStringField, value: String)
    fun size(): Int

    fun getOverrideCount(): Int = size()
    fun clear() = clearAll()
    fun setFeatureOverride(featureFlag: FeatureFlag, enabled: Boolean) = setFeatureFlag(featureFlag, enabled)
    fun setStringOverride(field: ConfigStringField, value: String) = setString(field, value)
}
