/*
 * Input bar styling composed of nested field, border, three icon and send button styles, all null
 * until set.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class ChatInputBarStyle(
    var backgroundColor: String? = null,
    var inputField: ChatInputFieldStyle? = null,
    var topBorder: BorderStyle? = null,
    var cameraIcon: IconStyle? = null,
    var cobrowseIcon: IconStyle? = null,
    var escalateIcon: IconStyle? = null,
    var sendButton: SendButtonStyle? = null
)
