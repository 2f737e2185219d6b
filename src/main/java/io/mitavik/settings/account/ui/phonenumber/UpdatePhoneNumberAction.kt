package io.mitavik.settings.account.ui.phonenumber

/**
 * Sealed class containing user actions indicating they wish to save their phone number
 */
sealed class UpdatePhoneNumberAction {
    /**
     * @param phoneNumber The phone number
     * @param password The user's current password
     */
    data class SavePhoneNumberUpdate(val phoneNumber: String, val password: String) : UpdatePhoneNumberAction()
}
