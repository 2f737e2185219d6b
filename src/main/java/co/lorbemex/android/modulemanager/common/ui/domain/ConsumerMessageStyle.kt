/*
 * Nullable styling for consumer message bubbles, with a nested single-entry Position enum.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class ConsumerMessageStyle(
    var backgroundColor: String? = null,
    var cornerRadius: String? = null,
    var border: BorderStyle? = null,
    var font: FontStyle? = null,
    var icon: IconStyle? = null
) {
    /**
     * Maps each constant to a string, for example RIGHT.value is "Right".
     */
    enum class Position(val value: String) {
        RIGHT("Right")
    }
}
