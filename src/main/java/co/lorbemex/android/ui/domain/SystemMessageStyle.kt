/*
 * Carries system-message styling mapped from serialized keys, nesting separate border, font and
 * button styles; every field is nullable and defaults to null, so any style left unset stays null.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class SystemMessageStyle(
    @SerializedName("background_color_reference")
    var backgroundColor: String? = null,

    @SerializedName("corner_radius")
    var cornerRadius: String? = null,

    @SerializedName("border")
    var border: BorderStyle? = null,

    @SerializedName("font")
    var font: FontStyle? = null,

    @SerializedName("button_style")
    var buttonStyle: ButtonStyle? = null
)
