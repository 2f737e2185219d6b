/*
 * Holds a user's email address and mobile number as two strings.
 */
package io.mitavik.repo.user.wire.models

data class UserProfileWT(val email: String, val mobile: String)
