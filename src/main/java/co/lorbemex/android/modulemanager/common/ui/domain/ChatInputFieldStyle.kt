/*
 * Mutable, nullable styling values for the chat text input field, each defaulting to null.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class ChatInputFieldStyle(
    var cornerRadius: String? = null,
    var cursorColor: String? = null,
    var placeholderText: String? = null,
    var font: FontStyle? = null,
    var border: BorderStyle? = null
)
