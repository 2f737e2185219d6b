package com.mitavik.ondemand.legacy.guestpass

import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeRequest
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeResponse
import httpapi.ApiManager
import httpapi.Body
import httpapi.Header
import httpapi.Url

interface GuestPassInterface {
  /**
   * The URL is passed per call and the API key travels in the x-api-key header.
   */
  @ApiManager
  suspend fun validateAccessCode(
    @Url url: String,
    @Header("x-api-key") authHeader: String,
    @Body request: ValidateAccessCodeRequest,
  ): ValidateAccessCodeResponse
}
