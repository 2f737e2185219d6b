/*
 * Wraps one nullable font style under the serialized key font.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class TextStyle(
    @SerializedName("font")
    var font: FontStyle? = null
)
