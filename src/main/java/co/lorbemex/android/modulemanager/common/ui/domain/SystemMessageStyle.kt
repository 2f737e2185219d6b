/*
 * System message look: background color plus border, font and button styles, with corner radius
 * stored as a String.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class SystemMessageStyle(
    var backgroundColor: String? = null,
    var cornerRadius: String? = null,
    var border: BorderStyle? = null,
    var font: FontStyle? = null,
    var buttonStyle: ButtonStyle? = null
)
