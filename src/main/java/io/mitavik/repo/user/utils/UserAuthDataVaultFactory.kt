/*
 * Builds a UserAuthDataVault from a context and that context's UserSharedPrefs, exposed as an
 * extension on NetworkModule.
 */
package io.mitavik.repo.user.utils

import android.content.Context
import io.mitavik.api.providers.NetworkModule
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.utils.extensions.UserSharedPrefs

/**
 * Helper to instantiate a UserAuthDataVault.
 */
fun NetworkModule.createUserAuthDataVault(context: Context): UserAuthDataVault {
    val sharedPreferences = context.UserSharedPrefs
    return UserAuthDataVault(context, sharedPreferences)
}
