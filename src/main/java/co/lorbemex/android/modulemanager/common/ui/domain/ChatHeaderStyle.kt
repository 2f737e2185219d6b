/*
 * Chat header settings: text, font, divider and two visibility flags, all null by default.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class ChatHeaderStyle(
    var textContent: String? = null,
    var font: FontStyle? = null,
    var messageTrayVisible: Boolean? = null,
    var agentIconVisible: Boolean? = null,
    var divider: DividerStyle? = null
)
