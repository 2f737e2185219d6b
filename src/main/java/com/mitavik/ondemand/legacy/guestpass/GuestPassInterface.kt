/*
 * Retrofit service that posts an access-code validation request and returns the parsed reply when
 * called from a coroutine.
 */
package com.mitavik.ondemand.legacy.guestpass

import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeRequest
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeResponse
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Url

interface GuestPassInterface {
  /**
   * No path is given here, so each call passes the full URL in url, and the key goes in the
   * x-api-key header.
   */
  @POST
  suspend fun validateAccessCode(
    @Url url: String,
    @Header("x-api-key") authHeader: String,
    @Body request: ValidateAccessCodeRequest,
  ): ValidateAccessCodeResponse
}
