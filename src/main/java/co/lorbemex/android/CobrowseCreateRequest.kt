/*
 * Carries the from, code and nonce strings of a cobrowse create request, each under its serialized
 * name.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

data class CobrowseCreateRequest(
    @SerializedName("from")
    val from: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("nonce")
    val nonce: String
)
