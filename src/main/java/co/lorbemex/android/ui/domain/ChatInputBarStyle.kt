/*
 * Holds the chat input bar's styling as nullable properties, each tagged with the serialized key
 * name it is read under.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Every property defaults to null, so a no-argument constructor exists and unset options stay
 * null; property names may differ from keys, e.g. backgroundColor under
 * background_color_reference.
 */
data class ChatInputBarStyle(
        @SerializedName("background_color_reference")
        var backgroundColor: String? = null,

        @SerializedName("input_field")
        var inputField: ChatInputFieldStyle? = null,

        @SerializedName("top_border")
        var topBorder: BorderStyle? = null,

        @SerializedName("camera_icon")
        var cameraIcon: IconStyle? = null,

        @SerializedName("cobrowse_icon")
        var cobrowseIcon: IconStyle? = null,

        @SerializedName("escalate_icon")
        var escalateIcon: IconStyle? = null,

        @SerializedName("send_button")
        var sendButton: SendButtonStyle? = null
)
