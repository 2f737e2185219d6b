/*
 * Enumerated configuration keys for the cobrowse API key and the custom URL settings.
 */
package co.lorbemex.android.modulemanager

enum class ConfigurationParameters {
    COBROWSE_API_KEY,
    COBROWSE_CUSTOM_URL
}
