/*
 * STAND-IN for Google Identity Services (One Tap sign-in and the Smart Lock credential store),
 * which the app reaches through its own OneTapController/OneTapManager wrapper. The real wrapper
 * and the Play services client are not in the tree; this interface holds only what the callers use.
 */
package io.mitavik.identity.managers.google

import android.app.Activity
import android.content.Intent
import app.auth.AuthFlowState
import app.auth.AuthResult
import kotlinx.coroutines.flow.Flow

interface OneTapController {
    /** Results of credential requests: a saved password, a Google id token, or a failure. */
    fun authResults(): Flow<AuthResult>

    /** States of the last credential save (Started, then Finished, Cancelled or Expired). */
    val saveStateFlow: Flow<AuthFlowState>

    /** Shows the credential picker and reports the choice on authResults. */
    suspend fun requestUserCredentials(activity: Activity)

    /** Saves a username/password pair to the credential store. */
    suspend fun saveCredentials(activity: Activity, username: String?, password: String?)

    /** Forgets the saved credential of a user whose identifier was changed. */
    suspend fun onTokenUpdated(existingUserInfo: String)

    /** Receives the picker's activity result. */
    suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
