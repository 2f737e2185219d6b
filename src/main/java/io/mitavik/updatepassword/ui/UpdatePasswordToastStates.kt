/*
 * Separates the API-error toast from the generic-error toast after a failed password change.
 */
package io.mitavik.updatepassword.ui

enum class UpdatePasswordToastStates {
    TOAST_API_ERROR, TOAST_GENERIC_ERROR
}
