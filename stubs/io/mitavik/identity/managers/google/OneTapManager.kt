/*
 * STAND-IN for Google Identity Services (One Tap / Smart Lock), see OneTapController. It keeps the
 * device's credential store in memory for the process: saved username/password pairs are offered
 * back by the picker when the fragment allows CREDENTIAL_STORE; Google accounts are those added to
 * googleAccounts (none on a fresh device), answered with an id token built from the server client
 * id. With nothing to offer the picker reports Failed, as the real one does when no credential or
 * account is available.
 */
package io.mitavik.identity.managers.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import app.auth.AuthFlowState
import app.auth.AuthResult
import io.mitavik.identity.IdentityType
import java.util.EnumSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class OneTapManager(
    private val context: Context,
    private val identityType: EnumSet<IdentityType>,
    private val serverClientId: String,
) : OneTapController {

    private val results = MutableSharedFlow<AuthResult>(extraBufferCapacity = 8)
    private val saveState = MutableStateFlow<AuthFlowState>(AuthFlowState.Finished)

    override fun authResults(): Flow<AuthResult> = results

    override val saveStateFlow: Flow<AuthFlowState> = saveState

    override suspend fun requestUserCredentials(activity: Activity) {
        results.emit(AuthResult.Loading)
        val saved = if (IdentityType.CREDENTIAL_STORE in identityType) savedCredentials.entries.lastOrNull() else null
        val account = if (IdentityType.GOOGLE in identityType) googleAccounts.lastOrNull() else null
        results.emit(
            when {
                saved != null -> AuthResult.SuccessfulPassword(saved.key, saved.value)
                account != null -> AuthResult.SuccessfulOAuth(idToken(account), account)
                else -> AuthResult.Failed
            }
        )
    }

    override suspend fun saveCredentials(activity: Activity, username: String?, password: String?) {
        saveState.value = AuthFlowState.Started
        if (username.isNullOrEmpty() || password.isNullOrEmpty()) {
            saveState.value = AuthFlowState.Cancelled
            return
        }
        // The save prompt is shown (Started) and answered at once; the state stays Started, as no
        // activity result comes back to end it, so a collector that resumes late still sees it.
        savedCredentials.remove(username)
        savedCredentials[username] = password
    }

    override suspend fun onTokenUpdated(existingUserInfo: String) {
        savedCredentials.remove(existingUserInfo)
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The stand-in's picker answers in requestUserCredentials; no activity is started.
    }

    /** An unsigned JWT-shaped id token naming the account and the audience (server client id). */
    private fun idToken(email: String): String {
        fun enc(s: String) = Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return enc("""{"alg":"none"}""") + "." +
            enc("""{"iss":"https://accounts.google.com","aud":"$serverClientId","email":"$email"}""") + "."
    }

    companion object {
        /** The device credential store: username to password, in the order saved. */
        val savedCredentials = LinkedHashMap<String, String>()

        /** Google accounts on the device. */
        val googleAccounts = mutableListOf<String>()
    }
}
