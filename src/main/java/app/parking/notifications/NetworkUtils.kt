package app.parking.notifications

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.mitavik.android.client.R
import com.mitavik.android.client.api.repo.MitaVikRepo
import retrofit2.Response

/**
 * Shared helpers of the legacy screens and repositories: connectivity checks, the server's error
 * text of a failed response, discount lists as the API sends them, and the app's version.
 */
object NetworkUtils {

    /** The server's error text: the pmerrormessage header, else the error body, else the HTTP message. */
    @JvmStatic
    fun getErrorMessage(response: Response<*>): String =
        response.headers()[MitaVikRepo.PM_ERROR_MESSAGE]
            ?: response.errorBody()?.string()?.takeIf { it.isNotBlank() }
            ?: response.message()

    @JvmStatic
    fun isConnected(connectivityManager: ConnectivityManager): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean =
        isConnected(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = context != null && isConnected(context)

    @JvmStatic
    fun isOnline(context: Context?): Boolean = isNetworkAvailable(context)

    /** Codes joined by [separator], e.g. ["A1","B2"] gives "A1,B2". */
    @JvmStatic
    fun join(values: List<String>, separator: Char): String = values.joinToString(separator.toString())

    /** The applied discounts as the API takes them: comma separated, "{NONE}" when there are none. */
    @JvmStatic
    fun getSelectedDiscounts(appliedDiscounts: List<String>?): String =
        if (appliedDiscounts.isNullOrEmpty()) "{NONE}" else join(appliedDiscounts, ',')

    /** A duration in minutes as hours and minutes, e.g. 75 gives "1 hour 15 minutes". */
    @JvmStatic
    fun formatDuration(duration: Int, resources: Resources): String {
        val hours = duration / 60
        val minutes = duration % 60
        return listOfNotNull(
            if (hours > 0) resources.getQuantityString(R.plurals.duration_hours, hours, hours) else null,
            if (minutes > 0 || hours == 0) resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes) else null,
        ).joinToString(" ")
    }

    /** Minutes as milliseconds, e.g. 90 gives 5,400,000. */
    @JvmStatic
    fun minutesToMilliseconds(minutes: Long): Long = minutes * 60_000L

    /** A price in dollars, e.g. 2.5 gives "$2.50"; no price shows as "$0.00". */
    @JvmStatic
    fun formatPrice(price: java.math.BigDecimal?): String =
        java.text.NumberFormat.getCurrencyInstance(java.util.Locale.US).format(price ?: java.math.BigDecimal.ZERO)

    /** A time zone's standard name as its abbreviation, e.g. "Eastern Standard Time" gives "EST". */
    @JvmStatic
    fun formatTimeZone(standardName: String?): String =
        standardName.orEmpty().split(' ').filter { it.isNotEmpty() }.joinToString("") { it.first().uppercase() }

    /** An instant as [pattern] in [timeZone], e.g. "EEE, MMM d" gives "Mon, Dec 14". */
    @JvmStatic
    fun formatDateTime(pattern: String, instant: java.time.Instant, timeZone: java.util.TimeZone): String =
        java.time.format.DateTimeFormatter.ofPattern(pattern, java.util.Locale.getDefault())
            .withZone(timeZone.toZoneId()).format(instant)

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    @JvmStatic
    fun getBuildNumber(): String = versionCode

    /** The package's version code, set by the Application at start; empty until then. */
    @JvmStatic
    var versionCode: String = ""
}
