/*
 * Supplies the string resource ids shown for each backend error code, split into header, body,
 * positive button and negative button maps that override ErrorMap. Each map is keyed by the exact
 * code string, and the maps do not share one key set.
 */
package app.errors

import io.mitavik.api.utils.ErrorMap
import io.mitavik.gatedbarcodescanner.StringRes2

internal object ErrorMessages : ErrorMap() {
    /**
     * Every read builds a fresh map, since these are getters rather than stored properties.
     */
    override val errorBody: Map<String, Int>
        get() = mapOf(
            Pair("GPK-1001", StringRes2.gpk_1001_body),
            Pair("GPK-1002", StringRes2.gpk_1002_body),
            Pair("GPK-1006", StringRes2.gpk_1006_body),
            Pair("GPK-1007", StringRes2.gpk_1007_body),
            Pair("GPK-1010", StringRes2.gpk_1010_body),
            Pair("MD-1001", StringRes2.md_1001_body),
        )

    override val errorHeader: Map<String, Int>
        get() = mapOf(
            Pair("GPK-1001", StringRes2.gpk_1001_header),
            Pair("GPK-1002", StringRes2.gpk_1002_header),
            Pair("GPK-1006", StringRes2.gpk_1006_header),
            Pair("GPK-1007", StringRes2.gpk_1007_header),
            Pair("GPK-1010", StringRes2.gpk_1010_header),
            Pair("MD-1001", StringRes2.md_1001_header),
        )

    /**
     * This is the only map with an entry for GPK-1000.
     */
    override val errorButtonPositive: Map<String, Int>
        get() = mapOf(
            Pair("GPK-1000", StringRes2.gpk_1000_button_positive),
            Pair("GPK-1001", StringRes2.gpk_1001_button_positive),
            Pair("GPK-1002", StringRes2.gpk_1002_button_positive),
            Pair("GPK-1006", StringRes2.gpk_1006_button_positive),
            Pair("GPK-1007", StringRes2.gpk_1007_button_positive),
            Pair("GPK-1010", StringRes2.gpk_1010_button_positive),
            Pair("MD-1001", StringRes2.md_1001_button_positive),
        )

    /**
     * GPK-1007 has no negative button entry here, although it has one in each of the other three
     * maps.
     */
    override val errorButtonNegative: Map<String, Int>
        get() = mapOf(
            Pair("GPK-1001", StringRes2.gpk_1001_button_negative),
            Pair("GPK-1002", StringRes2.gpk_1002_button_negative),
            Pair("GPK-1006", StringRes2.gpk_1002_button_negative),
            Pair("GPK-1010", StringRes2.gpk_1010_button_negative),
            Pair("MD-1001", StringRes2.md_1001_button_negative),
        )
}
