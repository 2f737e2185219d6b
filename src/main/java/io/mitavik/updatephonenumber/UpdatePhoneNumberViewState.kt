/*
 * Immutable state for a phone-number update screen; all fields have defaults, so a no-argument
 * call gives the blank state.
 */
package io.mitavik.updatephonenumber

public data class UpdatePhoneNumberViewState(
    public val test: Boolean = false,
    public val isLoading: Boolean = false,
    public val currentPhoneNumber: String = "",
    public val newPhoneNumber: String = "",
    public val incorrectPhone: Boolean = false,
    public val phoneNumberUpdateFailed: Boolean = false,
)
