package deviceinfo

import android.content.Context
import android.os.Build
import io.mitavik.api.shared.models.ReservationZone

/**
 * Process-wide holder the reservation screens share: the reservation zone being booked, whether
 * the map filters were reset, the venue's time zone; and the device description for support mail.
 */
object DeviceInfoProvider {
    /** The single instance, under the name some callers use. */
    val DEFAULT: DeviceInfoProvider
        get() = this

    @Volatile
    private var reservationZone: ReservationZone? = null

    @Volatile
    private var filtersReset = false

    @Volatile
    private var timeZoneId: String? = null

    @Volatile
    private var timeZoneAbbr: String? = null

    fun get(): ReservationZone? = reservationZone

    fun set(zone: ReservationZone?) {
        reservationZone = zone
    }

    fun setFiltersReset(reset: Boolean) {
        filtersReset = reset
    }

    fun setTimeZoneId(id: String?) {
        timeZoneId = id
    }

    fun setTimeZoneAbbr(abbr: String?) {
        timeZoneAbbr = abbr
    }

    /**
     * Maker and model of this device, e.g. "Google Pixel 7".
     */
    fun deviceInfo(context: Context): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
