/*
 * Defines the closed set of outcomes an authentication flow reports, each tagged with the
 * OAuthTokenType it concerns. Being sealed, a when over a result can cover every variant without
 * an else branch.
 */
package io.mitavik.authflow.common

import account.LegacyAccount
import io.mitavik.utils.loading.Error

sealed class AuthFlowResult {
    data class SendMagicLinkSuccessful(
        val input: String?,
        val isPhoneNumber: Boolean,
        val tokenType: OAuthTokenType,
    ) : AuthFlowResult()

    data class Loading(
        val isLoading: Boolean,
        val tokenType: OAuthTokenType,
    ) : AuthFlowResult()

    /**
     * TokenExchangeFailed, TooCommonPasswordError and AttestationError share one shape, so
     * handlers can tell them apart only by type.
     */
    data class TokenExchangeFailed(
        val error: Error,
        val tokenType: OAuthTokenType,
        val email: String?,
    ) : AuthFlowResult()

    data class TooCommonPasswordError(
        val error: Error,
        val tokenType: OAuthTokenType,
        val email: String?,
    ) : AuthFlowResult()

    /**
     * Only this variant carries the account; the Triple packs three independent found flags into
     * one field.
     */
    data class TokenExchangeSuccessful(
        val userEntity: LegacyAccount,
        val tokenType: OAuthTokenType,
        val foundVehicleAndBillingInformation: Triple<Boolean, Boolean, Boolean>,
        val redactedToken: String,
    ) : AuthFlowResult()

    data class AttestationError(
        val error: Error,
        val tokenType: OAuthTokenType,
        val email: String?,
    ) : AuthFlowResult()

    data class AccountAlreadyExist(
        val email: String?,
        val tokenType: OAuthTokenType,
    ) : AuthFlowResult()
}
