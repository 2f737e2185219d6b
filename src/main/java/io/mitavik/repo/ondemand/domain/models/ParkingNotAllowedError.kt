package io.mitavik.repo.ondemand.domain.models

/**
 * Why a zone refuses an on-demand session, read from the park-info reason. A reason naming one of
 * the known cases (any case, with or without underscores) maps to it; any other reason is a
 * CUSTOM_ERROR that shows the reason as its message; no reason is an EMPTY_ERROR.
 */
enum class ParkingNotAllowedError(val type: ParkingNotAllowedType) {
    ALREADY_PARKED(ParkingNotAllowedType.STANDARD),
    BEYOND_MAX(ParkingNotAllowedType.STANDARD),
    STOP_ACTIVE_SESSION(ParkingNotAllowedType.STANDARD),
    PAYMENT_NOT_ACCEPTED(ParkingNotAllowedType.PAYMENT),
    PARKING_NOT_ALLOWED(ParkingNotAllowedType.STANDARD),
    VEHICLE_NOT_ALLOWED(ParkingNotAllowedType.VEHICLE),
    ZONE_ERROR(ParkingNotAllowedType.STANDARD),
    CUSTOM_ERROR(ParkingNotAllowedType.STANDARD),
    EMPTY_ERROR(ParkingNotAllowedType.STANDARD);

    /** The server's own text, shown for CUSTOM_ERROR. */
    var message: String = ""

    companion object {
        fun fromReason(reason: String?): ParkingNotAllowedError {
            if (reason.isNullOrBlank()) return EMPTY_ERROR
            val key = reason.replace("_", "").replace(" ", "")
            return entries.firstOrNull { it.name.replace("_", "").equals(key, ignoreCase = true) }
                ?: CUSTOM_ERROR.also { it.message = reason }
        }
    }
}
