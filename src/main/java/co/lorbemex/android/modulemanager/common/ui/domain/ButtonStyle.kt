/*
 * Button styling that reuses the shared border and font styles; all fields start null.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class ButtonStyle(
    var backgroundColor: String? = null,
    var cornerRadius: String? = null,
    var border: BorderStyle? = null,
    var font: FontStyle? = null
)
