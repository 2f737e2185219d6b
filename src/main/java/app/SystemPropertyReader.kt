/*
 * Reads one Android system property by running getprop with the key and returning the first line
 * it prints; any exception is logged and yields an empty string instead.
 */
package app

import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

object SystemPropertyReader {
    fun getProperty(key: String): String {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("/system/bin/getprop", key))

            // Read the output
            process.inputStream.bufferedReader().readLine()
        } catch (e: Exception) {
            this.brazelog(BrazeLogger.Priority.E, e) {
                "Caught exception while trying to read BrazeLogger tag from system properties."
            }
            ""
        }
    }
}
