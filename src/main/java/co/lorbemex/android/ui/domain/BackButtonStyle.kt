/*
 * Holds back button settings; unlike the other fields here, visible defaults to true rather than
 * null.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class BackButtonStyle(
    @SerializedName("visible")
    var visible: Boolean? = true,

    @SerializedName("image_reference")
    var image: String? = null
)
