/*
 * Mutable style settings for agent messages, each nullable and null by default.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class AgentMessageStyle(
    var backgroundColor: String? = null,
    var cornerRadius: String? = null,
    var border: BorderStyle? = null,
    var font: FontStyle? = null,
    var icon: IconStyle? = null
) {

    /**
     * Maps each position to its string value.
     */
    enum class Position(val value: String) {
        DEFAULT("Default"),
        LEFT("Left")
    }

}
