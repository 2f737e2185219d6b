package io.mitavik.updatepassword.ui

/**
 * All state fields are optional
 */
data class UpdatePasswordViewState(
    val currentPasswordError: Int? = null,
    val newPasswordError: Int? = null,
    val isLoading: Boolean = false,
    val currentPassword: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    var passwordCurrentVisible: Boolean = false,
    var passwordNewVisible: Boolean = false,
    var passwordConfirmVisible: Boolean = false,
    var passwordCriteria: Boolean = false
)
