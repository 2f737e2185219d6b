/*
 * Sends account-setting changes (phone number, email, password) to the server and copies accepted
 * credentials into the local auth vault. Each public update method returns a cold flow that emits
 * loading true, then the call's result mapped with toLRE, then loading false. Nothing is sent
 * until the flow is collected. Both private helpers wrap their API call in
 * safelyRequestNetworkResult from Repo. Vault writes happen only when the result's success is
 * non-null, so a failed call leaves the stored username and password as they were.
 */
package io.mitavik.settings.account.networking

import android.content.Context
import app.auth3.ContactValidator
import app.auth3.EmailValidator
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.settings.account.networking.models.CreatePasswordRequest
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.networking.models.UpdateProfile
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * connectivityStatus, gson and dispatcher override members that Repo requires; api, validator and
 * authDataVault are used only by this class.
 */
class AccountSettingsUpdateRepo constructor(
    private val api: UpdateAccountSettingAPIInterface,
    private val validator: EmailValidator,
    private val authDataVault: AuthDataVault,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {
    companion object {
        val CanNotUpdateToExistingPasswordError = Error("AS-403", "Can not update to existing password")
        val TooCommonPasswordError = Error("PHXX-400", "Password does not meet the requirements")

        @JvmStatic
        fun initWithContext(context: Context): AccountSettingsUpdateRepo {
            val defaultModule = DefaultNetworkModule
            val api = defaultModule.createSessionClient(context = context).create(UpdateAccountSettingAPIInterface::class.java)
            val vault = defaultModule.createUserAuthDataVault(context = context)
            val connectivityStatus = defaultModule.createConnectivityStatus(context = context)
            val modelValidator = ContactValidator
            val defaultGson = Gson()
            val defaultReadDispatcher = Dispatchers.Default

            return AccountSettingsUpdateRepo(
                api = api,
                validator = modelValidator,
                authDataVault = vault,
                connectivityStatus = connectivityStatus,
                gson = defaultGson,
                dispatcher = defaultReadDispatcher
            )
        }
    }

    private suspend fun updateProfile(profile: UpdateProfile): APIResult<SlimProfile> {
        return safelyRequestNetworkResult { api.updateProfile(profile) }
    }

    /**
     * Sends the new mobile number without a current password and never touches the vault.
     */
    fun updateOAuthPhoneNumber(phoneNumber: String): Flow<LoadingResult<SlimProfile>> {
        return flow {
            emit(LoadingResult.fromLoading(true))

            val result = updateProfile(profile = UpdateProfile(mobile = phoneNumber))
            emit(result.toLRE())
            emit(LoadingResult.fromLoading(false))
        }
    }

    fun updatePhoneNumber(phoneNumber: String, password: String): Flow<LoadingResult<SlimProfile>> {
        return flow {
            emit(LoadingResult.fromLoading(true))

            var result = updateProfile(profile = UpdateProfile(mobile = phoneNumber, currentPassword = password))

            // The stored username becomes the new number only when the old username is not a valid
            // email. A phone-number login name is replaced, but an email login name is kept even
            // when the update succeeds.
            if (!validator.isValidEmail(authDataVault.username) && result.success != null) {
                authDataVault.username = phoneNumber
            }

            emit(result.toLRE())
            emit(LoadingResult.fromLoading(false))
        }
    }

    /**
     * Compares the password with the one held in the vault and makes no network call.
     */
    fun verifyPassword(password: String): Boolean {
        return authDataVault.password == password
    }

    fun updateEmailAddress(email: String): Flow<LoadingResult<SlimProfile>> {
        return flow {
            emit(LoadingResult.fromLoading(true))

            var result = updateProfile(profile = UpdateProfile(email = email))

            // Unlike the phone update, a successful email change always replaces the stored
            // username.
            if (result.success != null) {
                authDataVault.username = email
            }

            emit(result.toLRE())
            emit(LoadingResult.fromLoading(false))
        }
    }


    fun updatePassword(currentPassword: String, newPassword: String): Flow<LoadingResult<SlimProfile>> {
        return flow {
            emit(LoadingResult.fromLoading(true))

            var result = updateProfile(profile = UpdateProfile(currentPassword = currentPassword, newPassword = newPassword))

            if (result.success != null) {
                // The returned profile is given the new password before it is emitted, so
                // collectors see the same value that is written to the vault.
                result = result.copy(success = result.success?.copy(password = newPassword))

                authDataVault.password = newPassword
            }

            emit(result.toLRE())
            emit(LoadingResult.fromLoading(false))
        }
    }

    fun createPassword(token: String, newPassword: String): Flow<LoadingResult<Unit>> {
        return flow {
            emit(LoadingResult.fromLoading(true))

            // Overload resolution picks the private suspend version, because it takes a
            // CreatePasswordRequest rather than two strings.
            var result = createPassword(request = CreatePasswordRequest(token = token, newPassword = newPassword))

            if (result.success != null) {
                authDataVault.password = newPassword
            }

            emit(result.toLRE())
            emit(LoadingResult.fromLoading(false))
        }
    }

    private suspend fun createPassword(request: CreatePasswordRequest): APIResult<Unit> {
        // Returns APIResult<Unit>, so on success only the non-null check matters and there is no
        // profile to update.
        return safelyRequestNetworkResult { api.createPassword(body = request) }
    }
}
