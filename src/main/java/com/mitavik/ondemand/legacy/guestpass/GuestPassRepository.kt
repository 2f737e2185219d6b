/*
 * Validates a guest-pass access code: it builds a ValidateAccessCodeRequest, sends it through
 * GuestPassInterface using the URL and API key from NetworkConfig, and returns the outcome as an
 * APIResult.
 */
package com.mitavik.ondemand.legacy.guestpass

import com.google.gson.Gson
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeRequest
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeResponse
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import kotlin.coroutines.CoroutineContext

class GuestPassRepository(
  private val guestPassInterface: GuestPassInterface,
  private val networkConfig: NetworkConfig,
  override val connectivityStatus: ConnectivityStatus,
  override val gson: Gson,
  override val dispatcher: CoroutineContext,
) : Repo {

  /**
   * Both arguments may be null and pass unchecked into the request body.
   */
  suspend fun validateAccessCode(accessCode: String?, internalZoneCode: String?): APIResult<ValidateAccessCodeResponse> {
    return safelyRequestNetworkResult {
      // The URL and key are read from networkConfig on every call, so a changed config applies to
      // the next validation.
      val guestPassURL = networkConfig.guestPassURL
      val guestPassApiKey = networkConfig.guestPassApiKey
      val request = ValidateAccessCodeRequest(accessCode, internalZoneCode)
      guestPassInterface.validateAccessCode(guestPassURL, guestPassApiKey, request)
    }
  }
}
