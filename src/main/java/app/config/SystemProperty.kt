/*
 * Reads an integer system property under a fixed prefix, returning the default when missing,
 * non-numeric or denied.
 */
package app.config

internal fun readIntProperty(name: String, defaultValue: Int): Int =
    try {
        System.getProperty("io.ktor.utils.io.$name")
            ?.toIntOrNull() ?: defaultValue
    } catch (e: SecurityException) {
        defaultValue
    }
