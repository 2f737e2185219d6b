/*
 * Wraps a raw phone number, keeping its digits and non-separator dial characters, and formats the
 * stripped number for a country when it is printed.
 */
package app.common.utils

import android.telephony.PhoneNumberUtils

class PhoneNumber2(rawPhoneNumber: String, private val countryCode: String) {
    private val number = extractDigits(rawPhoneNumber)

    override fun toString(): String =
        try {
            PhoneNumberUtils.formatNumber(number, countryCode)
        } catch (e: Exception) {
            // If formatting for the given country throws, US formatting is tried instead.
            PhoneNumberUtils.formatNumber(number, "US")
        }

    fun getNumber() = number

    companion object {
        fun extractDigits(src: String): String {
            val builder = StringBuilder(src.length)
            var i = 0
            val cnt = src.length
            while (i < cnt) {
                val c = src[i]
                // Any Unicode decimal digit is appended as its ASCII value.
                val digit = Character.digit(c, 10)
                if (digit != -1) {
                    builder.append(digit)
                } else if (PhoneNumberUtils.isNonSeparator(c)) {
                    builder.append(c)
                }
                i++
            }
            return builder.toString()
        }
    }
}
