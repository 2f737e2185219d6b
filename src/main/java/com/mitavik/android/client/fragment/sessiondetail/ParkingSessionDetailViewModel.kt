/*
 * Exposes QR code generation as LiveData: each call to generateQRCode returns a new LiveData that,
 * once observed, asks the repository for a code and emits that single APIResult.
 */
package com.mitavik.android.client.fragment.sessiondetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode
import io.mitavik.api.utils.APIResult

class ParkingSessionDetailViewModel(onDemandRepository: OnDemandRepository) : ViewModel() {

    private val repository = onDemandRepository

    fun generateQRCode(): LiveData<APIResult<QRCode>?> = liveData {
        val generateQRCodeRes = repository.generateQRCode()
        emit(generateQRCodeRes)
    }
}
