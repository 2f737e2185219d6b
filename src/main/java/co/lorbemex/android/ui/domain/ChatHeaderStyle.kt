/*
 * Holds chat header text, font and divider settings plus two visibility flags, all nullable.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Flag names differ from their keys: messageTrayVisible maps to "visible" and agentIconVisible
 * maps to "show_avatar_icon".
 */
data class ChatHeaderStyle(
    @SerializedName("text_content")
    var textContent: String? = null,

    @SerializedName("font")
    var font: FontStyle? = null,

    @SerializedName("visible")
    var messageTrayVisible: Boolean? = null,

    @SerializedName("show_avatar_icon")
    var agentIconVisible: Boolean? = null,

    @SerializedName("divider")
    var divider: DividerStyle? = null
)
