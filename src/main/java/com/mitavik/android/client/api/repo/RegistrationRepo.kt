/*
 * Handles sign-in, token refresh, logout, password reset and reminder settings against
 * MitaVikInterface on the session client. Login and logout are suspend functions whose block
 * result is wrapped into an APIResult by safelyRequestNetworkResult. The other calls are enqueued
 * with Retrofit callbacks. Login and refresh write the returned token into
 * networkConfig.pmAuthToken, so later readers of that configuration see the newest token. Reminder
 * reads report failures as an Error object, while the other callback methods report plain strings.
 * The constructor fills the Repo properties, and the dispatcher defaults to Dispatchers.IO.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.OperationCallback
import callbacks.VersionParser

import android.content.Context

import androidx.annotation.VisibleForTesting

import app.parking.notifications.NetworkUtils.getErrorMessage

import com.google.gson.Gson
import com.mitavik.android.client.api.ReminderOptionResponse
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.interfaces.MitaVikInterface

import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import io.mitavik.repo.user.wire.models.AuthRequestResponseWT
import io.mitavik.utils.loading.Error

import java.util.HashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttp
import okhttp3.ResponseBody

import app.api.basicAuthorization

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrationRepo constructor(
    context: Context,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext = Dispatchers.IO
) : Repo {
    private var mitaVikInterface: MitaVikInterface =
        DefaultNetworkModule.createSessionClient(context).create(MitaVikInterface::class.java)
    /**
     * Shared holder for pmAuthToken; both login and token refresh write to it.
     */
    private val networkConfig = DefaultNetworkModule.getNetworkConfigProvider(context)

    /**
     * Sends fixed client values in the body and the user's credentials only in the Authorization
     * header; the parsed response itself becomes the result, token included.
     */
    @VisibleForTesting
    suspend fun loginExistingUser(emailAddress: String, password: String): APIResult<AuthRequestResponseWT> {
        return safelyRequestNetworkResult {
            // Hardcoded request values.
            val request = AuthRequestRequestWT("PhonixxApi", "1", "Api")
            val headerMap: HashMap<String, String> = HashMap()
            headerMap["Authorization"] = OkHttp.basicAuthorization(emailAddress, password)
            val response = mitaVikInterface.postAuthToken(headerMap, request)
            // Only a non-null token overwrites the stored one, so a response without a token
            // leaves the previous value in place.
            response.token?.let { networkConfig.pmAuthToken = it }
            response
        }
    }

    /**
     * Asks the server to expire the current token; the locally stored pmAuthToken is not changed
     * here.
     */
    suspend fun logout(): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            mitaVikInterface.expireAuthToken()
        }
    }

    /**
     * Refreshes the auth token and reports the new token, or an error text, to the VersionParser.
     */
    fun refreshCurrentToken(refreshDataCallback: VersionParser) {
        mitaVikInterface.refreshAuthToken().enqueue(object : Callback<AuthRequestResponseWT?> {
            override fun onResponse(
                call: Call<AuthRequestResponseWT?>,
                response: Response<AuthRequestResponseWT?>
            ) {
                if (response.isSuccessful) {
                    run {
                        // The stored token changes only on a successful status with a non-null
                        // body and token.
                        response.body()?.token?.let {
                            networkConfig.pmAuthToken = it
                        }
                    }
                }
                // This runs for every response, failed ones too. A null body is reported through
                // onError, so onVersionParsed is reached only when a body exists, and it receives
                // the token even when the status was not successful.
                val body = response.body()
                if (body != null) {
                    refreshDataCallback.onVersionParsed(body.token)
                } else {
                    refreshDataCallback.onError(response.message())
                }
            }

            override fun onFailure(call: Call<AuthRequestResponseWT?>, t: Throwable) {
                // A throwable with no message is dropped without notifying the callback.
                t.message?.let { refreshDataCallback.onError(it) }
            }
        })
    }

    /**
     * Requests a password reset for the given email; only a transport failure with a message
     * reaches onError.
     */
    fun resetPassword(email: String, forgotPasswordCallback: OperationCallback) {
        mitaVikInterface.resetPassword(email).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                // Reported as success whatever the response status.
                forgotPasswordCallback.onSuccess()
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.message?.let { forgotPasswordCallback.onError(it) }
            }
        })
    }

    fun getNotificationSettings(callback: NotificationSettingsListener) {
        mitaVikInterface.getReminders().enqueue(object : Callback<ReminderOptionResponse?> {
            override fun onResponse(
                call: Call<ReminderOptionResponse?>,
                response: Response<ReminderOptionResponse?>
            ) {
                if (response.isSuccessful) {
                    callback.onSuccess(response.body())
                } else {
                    // The Error pairs the status code as text with the reason phrase, e.g. a 404
                    // gives Error("404", message).
                    callback.onError(
                        Error(
                            response.code().toString(),
                            response.message()
                        )
                    )
                }
            }

            override fun onFailure(call: Call<ReminderOptionResponse?>, t: Throwable) {
                // A transport failure has no status code, so only the throwable's message carries
                // information here.
                t.message?.let { callback.onError(Error("", it)) }
            }
        })
    }

    /**
     * Sends the chosen reminder values; the body of a successful response is ignored.
     */
    fun setNotificationSetting(settings: ReminderValueSettings, callback: GenericListener) {
        mitaVikInterface.updateReminders(settings).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                if (response.isSuccessful) {
                    callback.onSuccess()
                } else {
                    callback.onError(getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.message?.let { callback.onError(it) }
            }
        })
    }

    /**
     * Reminder reads report structured Error values, unlike the plain string errors of
     * GenericListener.
     */
    interface NotificationSettingsListener {
        fun onSuccess(response: ReminderOptionResponse?)
        fun onError(error: Error)
    }

    interface GenericListener {
        fun onSuccess()
        fun onError(message: String)
    }
}
