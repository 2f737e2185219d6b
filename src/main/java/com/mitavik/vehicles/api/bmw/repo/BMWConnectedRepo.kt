/*
 * Wraps BMWInterface calls for linking a user's BMW account and vehicles, running each through
 * safelyRequestNetworkResult so callers get an APIResult. The calls share two strings, token and
 * state, which are kept in preferences. getBMWConnectedAuthUsingClientCredentials fills token and
 * getBMWConnectedSignupUrl fills state, so those should run before the calls that send them. The
 * other methods only read these values, adding the user id from preferences where the endpoint
 * takes it.
 */
package com.mitavik.vehicles.api.bmw.repo

import android.net.UrlQuerySanitizer
import app.ixrelix.getIxreLixState
import app.ixrelix.getIxreLixToken
import app.ixrelix.setIxreLixState
import app.ixrelix.setIxreLixToken
import app.prefs.PreferencesStore
import com.google.gson.Gson
import com.mitavik.vehicles.api.bmw.BMWAuthResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDetailsResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedPairVehiclesRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedStatusResponse
import com.mitavik.vehicles.api.bmw.BMWSignupResponse
import com.mitavik.vehicles.api.bmw.BMWVehicleUpdateRequest
import com.mitavik.vehicles.api.bmw.ExternalVehicleDetails
import com.mitavik.vehicles.api.bmw.PhonnixLoginRequest
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.vehicles.models.BMWVehicles
import kotlin.coroutines.CoroutineContext
import okhttp3.ResponseBody

class BMWConnectedRepo(
    private val bmwInterface: BMWInterface,
    private val preferences: PreferencesStore,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
): Repo {
        var vehicles = ArrayList<BMWVehicles>()
        // Persisted in the shared preferences on every change
        var token: String = ""
            set(value) {
                // Writes to preferences before updating the field, so the stored copy matches the
                // in-memory value after each assignment. The "" initializer sets the backing field
                // directly and skips this setter.
                preferences.prefs.setIxreLixToken(value)
                field = value
            }
        // Persisted in the shared preferences on every change
        var state: String = ""
            set(value) {
                preferences.prefs.setIxreLixState(value)
                field = value
            }

    init {
         // Restores the saved values through the setters, so each is written straight back to
         // preferences. A missing entry becomes "" and is stored as "".
         state = preferences.prefs.getIxreLixState() ?: ""
         token = preferences.prefs.getIxreLixToken() ?: ""
    }

    suspend fun getBMWConnectedLoginPairingData(userpassword: String, username: String): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            // The user id is read when the call runs, so a change in preferences between calls is
            // picked up.
            val userId = preferences.getUserId().toString()
            bmwInterface.connectUserToBMW(token, userId, userpassword, "bmwapi", username, state)
        }
    }

    suspend fun bmwLoginPhonnix(externalVehicleDetails: ExternalVehicleDetails, username: String, password: String): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            // Sends the raw token as the Authorization header. Other calls pass the same token as
            // a plain argument.
            val x = HashMap<String, String>()
            x["Authorization"] = token
            x["Content-Type"] = "application/json"
            val mktString = state
            val pairRequest = BMWConnectedPairVehiclesRequest(
                mktString,
                preferences.getUserId(),
                "bmwapi",
                externalVehicleDetails
            )
            // The login response is not inspected. The lambda's last expression, the pairVehicles
            // call, supplies the value that this method returns.
            bmwInterface.bmwLoginPhonnix(
                token, PhonnixLoginRequest(
                    mktString,
                    "bmwapi",
                    password,
                    username
                )
            )
            bmwInterface.pairVehicles(x, pairRequest)
        }
    }

    suspend fun getBMWConnectedAuthUsingPasswordCredentials(username: String, password: String): APIResult<BMWAuthResponse?> {
            // Unlike the client-credentials variant, this returns its result without changing
            // token.
            return safelyRequestNetworkResult<BMWAuthResponse?> {
                bmwInterface.getAuthTokenUsingPasswordCredentials(
                    "application/x-www-form-urlencoded",
                    "password",
                    username,
                    password,
                    "YOUR_CLIENT_ID",
                    "YOUR_CLIENT_SECRET",
                    "Api2 BMW"
                )
        }
    }

    suspend fun getBMWConnectedAuthUsingClientCredentials(): APIResult<BMWAuthResponse?> {
            return safelyRequestNetworkResult<BMWAuthResponse?> {
                bmwInterface.getAuthTokenUsingClientCredentials("application/x-www-form-urlencoded", "client_credentials", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "Api2 BMW")
            }.apply {
                // Only a successful result replaces token, so a failed call keeps the previous
                // token in memory and in preferences. The stored value is the token type, the
                // spaces in the template, then the access token.
                success?.also {
                    token = "${it.tokenType}  ${it.accessToken}"
                }
            }
    }

    suspend fun getBMWConnectedSignupUrl(): APIResult<BMWSignupResponse?> {
        return safelyRequestNetworkResult<BMWSignupResponse?> {
            bmwInterface.getSignupUrl(token)
        }.apply {
            success?.also {
                // Keep the "state" query parameter of the signup URL for the later calls
                state = UrlQuerySanitizer(it.signupUrl).getValue("state").toString()
            }
        }
    }

    suspend fun getBMWConnectedDetails(authCode: String, newCustomer: Boolean): APIResult<BMWConnectedDetailsResponse?> {
        return safelyRequestNetworkResult {
            // Sends authCode and newCustomer unchanged, together with the state taken from the
            // signup URL.
            bmwInterface.getBMWCustomerDetails(token, "bmwapi", state, authCode, newCustomer)
        }
    }

    suspend fun getBMWConnectedStatus(): APIResult<BMWConnectedStatusResponse?> {
        return safelyRequestNetworkResult {
            bmwInterface.getBMWConnectedStatus(token, preferences.getUserId().toString())
        }
    }

    suspend fun updateBMWConnectedPairVehicles(request: BMWConnectedPairVehiclesRequest): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            // Builds the same header map as bmwLoginPhonnix, but the caller supplies the whole
            // pairing request.
            val x = HashMap<String, String>()
            x["Authorization"] = token
            x["Content-Type"] = "application/json"
            bmwInterface.pairVehicles(x, request)
        }
    }

    suspend fun updateBMWVehicles(request: BMWVehicleUpdateRequest): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            // Passes token as a plain argument, not in a header map.
            bmwInterface.updateVehicles(token, request)
        }
    }

    suspend fun disconnectBMWConnected(request: BMWConnectedDisconnectRequest): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            // Sends the token and a JSON content type as headers, with the caller's disconnect
            // request as the body.
            val x = HashMap<String, String>()
            x["Authorization"] = token
            x["Content-Type"] = "application/json"
            bmwInterface.disconnectFromBMW(x, request)
        }
    }
}
