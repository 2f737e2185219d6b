package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * @property colorReference referencing color name.
 */
data class FontStyle(
    @SerializedName("color_reference")
    var colorReference: String? = null,
    @SerializedName("style")
    var style: String? = null,
    @SerializedName("family")
    var family: String? = null,
    @SerializedName("size")
    var size: Int? = null
)
