package com.mitavik.ondemand.legacy.guestpass

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeResponse
import io.mitavik.api.utils.APIResult

class GuestPassViewmodel(val guestPassRepository: GuestPassRepository) : ViewModel() {
  /**
   * Each call returns a fresh LiveData that runs the repository call once it is observed, then
   * emits its single APIResult.
   */
  fun validateGuestPassCode(accessCode: String, internalZoneCode: String): LiveData<APIResult<ValidateAccessCodeResponse>> = liveData {
    emit(guestPassRepository.validateAccessCode(accessCode, internalZoneCode))
  }
}
