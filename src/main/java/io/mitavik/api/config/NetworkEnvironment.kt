/*
 * Environments that a stored choice in NetworkConfigProvider can select.
 */
package io.mitavik.api.config

enum class NetworkEnvironment {
    QA,
    STAGING,
    PROD,
    ANDROID_PROD,
}
