package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Content card style.
 *
 * @property backgroundColor referencing color name.
 * @property font including color_reference, style, family and size.
 */
data class ContentCardStyle(
        @SerializedName("background_color_reference")
        var backgroundColor : String? = null,
        @SerializedName("corner_radius")
        var cornerRadius : String? = null,
        @SerializedName("font")
        var font : FontStyle? = null,
        @SerializedName("border")
        var border : BorderStyle? = null,
        @SerializedName("title")
        var title : TextStyle? = null,
        @SerializedName("subtitle")
        var subtitle : TextStyle? = null,
        @SerializedName("body")
        var body : TextStyle? = null
)
