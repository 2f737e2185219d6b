package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import io.mitavik.api.shared.models.PriceDetail

// todo: review the fields if they are all optional
data class ParkingZonePriceResponseWT(
    val price: PriceDetail? = null,
    val parkingStartTimeLocal: String? = null,
    val parkingStopTimeLocal: String? = null,
    val parkingStartTimeUtc: String? = null,
    val parkingStopTimeUtc: String? = null
)
