/*
 * Holds timestamp font styling, mapped from key font, defaulting to null.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class TimeStampStyle(
    @SerializedName("font")
    var font: FontStyle? = null
)
