/*
 * Describes the text field within the chat input bar, which holds it under the input_field key.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * cornerRadius is kept as a String, like the color references, and every field stays null unless
 * set.
 */
data class ChatInputFieldStyle(
        @SerializedName("cursor_color_reference")
        var cursorColor : String? = null,

        @SerializedName("placeholder_text")
        var placeholderText : String? = null,

        @SerializedName("corner_radius")
        var cornerRadius : String? = null,

        @SerializedName("font")
        var font : FontStyle? = null,

        @SerializedName("border")
        var border : BorderStyle? = null)
