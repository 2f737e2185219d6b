/*
 * Holds optional button styling, with each field tagged with its serialized key and null by
 * default.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * cornerRadius is kept as a String, unlike the Int width in BorderStyle.
 */
data class ButtonStyle(
    @SerializedName("background_color_reference")
    var backgroundColor: String? = null,

    @SerializedName("corner_radius")
    var cornerRadius: String? = null,

    @SerializedName("border")
    var border: BorderStyle? = null,

    @SerializedName("font")
    var font: FontStyle? = null
)
