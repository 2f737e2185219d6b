/*
 * Holds an account's membership state, suspension flag and nested user profile.
 */
package io.mitavik.repo.user.wire.models

data class AccountIngIdentityWT(
    val canUpgradeMembership: Boolean,
    val currentMembershipTypeId: Int,
    val suspended: Boolean,
    val userProfile: UserProfileWT
)
