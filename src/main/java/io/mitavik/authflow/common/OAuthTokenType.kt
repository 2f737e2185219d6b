/*
 * Identifies which sign-in source produced a token or a login result.
 */
package io.mitavik.authflow.common

enum class OAuthTokenType {
    GOOGLE,
    MITAVIK,
    LEGACY_PM,
}
