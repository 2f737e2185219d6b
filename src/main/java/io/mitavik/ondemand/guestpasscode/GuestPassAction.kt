/*
 * Lists the user events the guest pass view model handles: submitting, editing the code and
 * continuing.
 */
package io.mitavik.ondemand.guestpasscode

sealed class GuestPassAction {
    data class SubmitButtonPressed(
        val guestPassCode: String,
        val internalZoneCode: String
    ) : GuestPassAction()

    data class UpdateGuestPassCode(
        val guestPassCode: String
    ) : GuestPassAction()

    object ContinueClicked : GuestPassAction()
}
