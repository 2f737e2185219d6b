/*
 * Builds the field map for one log event. The constructor seeds the message, level, fixed
 * application and SDK version strings, and a UTC timestamp. `addField` adds optional entries, and
 * `getLogData` returns the same live map that is serialized under `logData`.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class LogEventBuilder(logLevel: String, message: String) {

    companion object {

        /**
         * SimpleDateFormat is not thread-safe, so every constructor call locks on this
         * shared instance while formatting.
         */
        @JvmField
        val timestampFormat: SimpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss" + ".SSS" + "Z",
            Locale.ENGLISH
        ).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    @SerializedName("logData")
    private val logData = HashMap<String, Any?>()

    init {
        logData["message"] = message
        logData["application"] = "android"
        // The timestamp has millisecond precision and a numeric zone offset, which is always +0000
        // because the formatter's time zone is fixed to UTC.
        logData["orig_timestamp"] = synchronized(timestampFormat) { timestampFormat.format(Date()) }
        logData["loglevel"] = logLevel
        logData["sdk_version"] = "2.6.0"
    }

    /**
     * Null elements are ignored, so an earlier value for that key survives. A non-null element
     * overwrites any existing key, including the seeded ones. Returning `this` allows calls to be
     * chained.
     */
    fun addField(element: Any?, key: String): LogEventBuilder {
        if (element != null) {
            logData[key] = element
        }
        return this
    }

    fun getLogData(): HashMap<String, Any?> {
        return logData
    }
}
