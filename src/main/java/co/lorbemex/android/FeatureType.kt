/*
 * Maps feature strings to enum entries. findByValue scans the entries for an exact match and
 * returns null for an unknown string.
 */
package co.lorbemex.android

enum class FeatureType(val value: String) {

    COBROWSE(value = "cobrowse");

    companion object {
        @JvmStatic
        fun findByValue(value: String): FeatureType? = values().firstOrNull { it.value == value }
    }
}
