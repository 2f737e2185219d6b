/*
 * Wraps the repository call in a LiveData. The liveData block runs once it gains an active
 * observer and emits a single APIResult, whether it succeeded or failed.
 */
package io.mitavik.ondemand.legacy.qrcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode
import io.mitavik.api.utils.APIResult

class GenerateParkingCodeViewModel(private val onDemandRepository: OnDemandRepository) : ViewModel() {

    fun generateQrCode(): LiveData<APIResult<QRCode>> {
        return liveData {
            emit(onDemandRepository.generateQRCode())
        }
    }
}
