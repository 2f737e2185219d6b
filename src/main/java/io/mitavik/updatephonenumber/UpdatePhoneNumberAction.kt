/*
 * User inputs to the phone number screen: editing the number, or submitting it.
 */
package io.mitavik.updatephonenumber

sealed class UpdatePhoneNumberAction {
    data class UpdatePhoneNumber(val newPhoneNumber: String): UpdatePhoneNumberAction()
    object SubmitPhoneNumber: UpdatePhoneNumberAction()
}
