/*
 * Keeps one process-wide list of config providers and answers each lookup from the provider with
 * the smallest priority number among those that know the field or feature, falling back to the
 * caller's default. Override calls reach only providers that are ConfigSource, while email,
 * observing and refresh reach only RemoteConfigProvider instances. Until providers are added,
 * every lookup returns its default.
 */
package io.mitavik.configstore

import configfields.ConfigFeature
import configfields.ConfigIntField
import configfields.ConfigStringField
import configfields.FeatureFlag
import configapi.ConfigProvider
import configapi.RemoteConfigProvider
import configapi.ConfigSource
import configapi.DefaultConfigProvider
import androidx.core.util.PatternsCompat
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.SharedFlow

object ConfigBehavior {

    /**
     * Each add copies the list, so lookups can iterate it while other threads register providers.
     */
    private val providers = CopyOnWriteArrayList<ConfigProvider>()

    @JvmStatic
    fun addProvider(provider: ConfigProvider) = providers.add(provider)

    @JvmStatic
    fun hasOverrides(): Boolean = providers.filterIsInstance<ConfigSource>().any { it.getOverrideCount() > 0}

    @JvmStatic
    fun clearOverrides() = providers.forEach { (it as? ConfigSource)?.clear() }

    // Lookups use the provider with the lowest priority value that knows the field.
    @JvmStatic
    fun getInt(field: ConfigIntField, default: Int) = providers.filter { it.hasField(field) }.minByOrNull { it.priority }?.getInt(field)?.takeIf { it != 0 } ?: default

    /**
     * Unlike getInt, which treats a stored 0 as missing, this returns an empty string from the
     * chosen provider as is.
     */
    @JvmStatic
    fun getString(field: ConfigStringField, default: String = "") = providers.filter { it.hasField(field) }.minByOrNull { it.priority }?.getString(field) ?: default

    /**
     * Providers whose value fails the web URL pattern are dropped before the priority choice, so
     * an invalid value at priority 1 falls through to a valid one at priority 5.
     */
    @JvmStatic
    fun getUrl(field: ConfigStringField, default: String) = providers.filter { it.hasField(field) && PatternsCompat.WEB_URL.matcher(it.getString(field)).matches() }.minByOrNull { it.priority }?.getString(field) ?: default

    fun setUserEmail(userEmail: String) {
        providers.filterIsInstance<RemoteConfigProvider>().forEach {
            it.setUserEmail(userEmail)
        }
    }

    @JvmStatic
    fun addProviders(providers: List<ConfigProvider>, useDefault: Boolean) {
        // When useDefault is true, the passed list is ignored and only DefaultConfigProvider is
        // added.
        if (useDefault)
            addProvider(DefaultConfigProvider)
        else providers.forEach { addProvider(it) }
    }

    @JvmStatic
    fun isFeatureEnabled(feature: ConfigFeature) = providers.filter { it.hasFeature(feature) }.minByOrNull { it.priority }?.isFeatureEnabled(feature) ?: false

    fun observeFeature(featureFlag: FeatureFlag): SharedFlow<Boolean>? {
        // Picks the lowest-priority ready remote provider without checking whether it knows the
        // flag; returns null when none is ready.
        val provider = providers.filterIsInstance<RemoteConfigProvider>().sortedWith(PriorityComparator()).firstOrNull {
            it.isReady()
        }
        return provider?.observe(featureFlag)
    }

    // Refreshes every remote provider; true only if all of them succeeded.
    suspend fun refreshRemote() = providers.filterIsInstance<RemoteConfigProvider>().map { it.refresh() }.fold(true) { acc, result -> acc && result }

    class PriorityComparator: java.util.Comparator<ConfigProvider> {

        override fun compare(a: ConfigProvider, b: ConfigProvider): Int {
            return compareValues(a.priority, b.priority)
        }
    }

    @JvmStatic
    fun setFeatureOverride(featureFlag: FeatureFlag, enabled: Boolean) = providers.forEach { (it as? ConfigSource)?.setFeatureOverride(featureFlag, enabled) }

    @JvmStatic
    fun setStringOverride(field: ConfigStringField, value: String) = providers.forEach { (it as? ConfigSource)?.setStringOverride(field, value) }
}
