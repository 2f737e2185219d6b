/*
 * Serializable key/value pair; both fields are optional and default to null.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

data class ValidAnswer(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null
)
