/*
 * Font settings in which style is a free-form nullable String; the nested enum lists three known
 * style values.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class FontStyle(
    var colorReference: String? = null,
    var style: String? = null,
    var family: String? = null,
    var size: Int? = null
) {
    /**
     * Nothing here links this enum to the style field.
     */
    enum class Style(val value: String) {
        NORMAL(""),
        BOLD("bold"),
        ITALIC("italic")
    }
}
