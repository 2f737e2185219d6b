/*
 * Wraps the repository's space validation in LiveData so that a screen can observe the single
 * result of one check.
 */
package com.mitavik.ondemand.legacy.spacenumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import io.mitavik.api.utils.APIResult
import okhttp3.ResponseBody

class SpaceNumberViewmodel(
    onDemandRepository: OnDemandRepository
) : ViewModel() {
    var onDemandRepository: OnDemandRepository = onDemandRepository
        private set

    fun validateSpace(
        internalZoneCode: String,
        spaceNumber: String
    ): LiveData<APIResult<ResponseBody>> =
        liveData {
            val result = onDemandRepository.validateSpace(internalZoneCode, spaceNumber)
            emit(result)
        }
}
