package app.auth

/**
 * A sealed type that represents the current state of the authentication flow
 */
sealed class AuthFlowState {
    /**
     * Flow states only; none of them carries a token or error.
     */
    object Started : AuthFlowState()

    object Finished : AuthFlowState()

    object Cancelled : AuthFlowState()

    object Expired : AuthFlowState()
}
