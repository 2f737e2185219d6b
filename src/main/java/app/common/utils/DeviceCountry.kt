/*
 * Returns the device's country code in uppercase: the network country first, then the SIM country,
 * then the default locale's country.
 */
package app.common.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

fun Context.getDeviceCountryIso(): String {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return telephonyManager?.networkCountryIso?.takeIf { it.isNotEmpty() }?.uppercase()
        ?: telephonyManager?.simCountryIso?.takeIf { it.isNotEmpty() }?.uppercase()
        ?: Locale.getDefault().country.uppercase()
}
