package country

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** The user's country (ISO 3166 alpha-2, upper case) from the SIM, the network or the locale. */
object CountryUtils {
    fun getUserCountry(context: Context, default: String): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val candidates = listOf(
            telephony?.simCountryIso,
            telephony?.networkCountryIso,
            Locale.getDefault().country,
        )
        return candidates.firstOrNull { !it.isNullOrBlank() && it.length == 2 }?.uppercase(Locale.US) ?: default
    }
}
