/*
 * Selects which toast the phone number screen shows after a failed update.
 */
package io.mitavik.updatephonenumber

enum class UpdatePhoneNumberToastStates {
    TOAST_API_ERROR,
    TOAST_GENERIC_ERROR,
    INCORRECT_PHONE_NUMBER_TYPE
}
