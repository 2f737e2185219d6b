/*
 * Country record with its states, plus helpers that split a colon-joined value into its country
 * part and its state part, and a fixed set of country codes.
 */
package io.mitavik.api.shared.models

data class Country(
    var abbr: String = "",
    var cultureCode: String = "",
    var name: String = "",
    var id: Int = 0,
    var states: ArrayList<State> = arrayListOf()
) {
    companion object {
        fun getAbbr(value: String): String {
            // If there is no colon, the whole value is returned; "US:NY" gives "US".
            return value.substringBefore(":")
        }

        fun getState(state: String?): String {
            // A null input gives empty, "US:NY" gives "NY", and a value with no colon comes back
            // whole.
            return state?.substringAfter(":") ?: ""
        }
    }

    enum class CountryCode(val code: String) {
        USA("US"),
        CANADA("CA"),
        MEXICO("MX"),
        OTHER_COUNTRY("OTHER");
    }
}
