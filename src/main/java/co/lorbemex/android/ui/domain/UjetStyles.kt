/*
 * Wraps chat styles under the serialized key chat; a read-only val defaulting to null.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class UjetStyles(
    @SerializedName("chat")
    val chat: ChatStyles? = null
)
