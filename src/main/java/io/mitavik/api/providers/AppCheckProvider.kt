/*
 * Fetches Firebase App Check tokens for endpoints whose feature flag is on, and reports each
 * request and response to analytics. The object keeps the last token it got, so each new token can
 * be classified as new, unchanged or refreshed. installProvider picks the attestation backend that
 * later fetchToken calls draw from.
 */
package io.mitavik.api.providers

import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import app.analytics.AnalyticsHub
import analytics.events3.ReceiveAttestationResponseEvent
import analytics.events3.RequestAttestationEvent
import configfields.FeatureFlag
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.awaitTask
import logging.Logger

object AppCheckProvider {

    /**
     * Shared by every call; it stays empty until the first successful fetch.
     */
    private var lastToken = ""

    /**
     * Gives the analytics endpoint name; a flag without a mapping gives "".
     */
    private fun featureToName(featureFlag: FeatureFlag): String {
        return when (featureFlag) {
            FeatureFlags.ATTEST_LOGIN -> "login"
            FeatureFlags.ATTEST_REGISTER -> "register"
            FeatureFlags.ATTEST_RESET_PASSWORDLESS -> "resetPasswordless"
            FeatureFlags.ATTEST_RESET_PASSWORD_CREDS -> "resetPasswordCreds"
            FeatureFlags.ATTEST_UNAUTH_ZONE_SIGNAGE_DETAILS -> "unauthZoneSignageCode"
            FeatureFlags.ATTEST_UNAUTH_ZONE_DETAILS -> "unauthZoneInternalZoneCode"
            FeatureFlags.ATTEST_UNAUTH_ZONE_PRICE -> "unauthPrice"
            else -> ""
        }
    }

    /**
     * Must run before lastToken is updated. For example, if the previous token was "abc" and the
     * new one is "abc", the result is existing, and if nothing came before, it is potentiallyNew.
     */
    private fun classifyToken(token: String): String {
        return when {
            lastToken.isBlank() -> "potentiallyNew"
            lastToken == token -> "existing"
            else -> "refreshed"
        }
    }

    suspend fun fetchToken(featureFlag: FeatureFlag, forceRefresh: Boolean): String? {
        // Both the global attestation flag and the endpoint's own flag must be on.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.NATIVE_ATTESTATION) ||
            !ConfigBehavior.isFeatureEnabled(featureFlag)
        ) {
            return null
        }
        return try {
            AnalyticsHub.logProductWithParams(RequestAttestationEvent(endpoint = featureToName(featureFlag)))
            val token = FirebaseAppCheck.getInstance().getAppCheckToken(forceRefresh).awaitTask()
            // This compares against the previous token.
            val tokenClass = classifyToken(token.token)
            // Set before masking, which reads it. For example, "abcdefghij" is reported as
            // "abcd*****ghij". A token shorter than four characters makes substring throw, which
            // lands in the catch after lastToken has already changed.
            lastToken = token.token
            // Only the first and last four characters are reported
            val maskedToken = with(lastToken) {
                "${substring(0, 4)}*****${substring(length - 4, length)}"
            }
            AnalyticsHub.logProductWithParams(
                ReceiveAttestationResponseEvent(
                    endpoint = featureToName(featureFlag),
                    result = "success",
                    redactedToken = maskedToken,
                    tokenState = tokenClass,
                )
            )
            lastToken
        } catch (e: Exception) {
            // Any failure, including one from awaitTask, is logged and reported, and the null
            // result makes HeadersInterceptor send no attestation header.
            Logger.log(e.message)
            AnalyticsHub.logProductWithParams(
                ReceiveAttestationResponseEvent(
                    endpoint = featureToName(featureFlag),
                    result = "failure",
                    errorMessage = e.message,
                )
            )
            null
        }
    }

    /**
     * The debug factory serves debug builds, and Play Integrity serves all others.
     */
    fun installProvider(debug: Boolean) {
        val factory: AppCheckProviderFactory = if (debug) {
            DebugAppCheckProviderFactory.getInstance()
        } else {
            PlayIntegrityAppCheckProviderFactory.getInstance()
        }
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(factory)
    }
}
