/*
 * Holds send-button styling mapped from the keys visible, image_reference and text_color; visible
 * defaults to true, the rest to null.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class SendButtonStyle(
    @SerializedName("visible")
    var visible: Boolean? = true,

    @SerializedName("image_reference")
    var image: String? = null,

    @SerializedName("text_color")
    var textColor: String? = null
)
