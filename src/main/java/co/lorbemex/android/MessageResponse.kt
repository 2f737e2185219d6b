package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * The body of an error response: its optional message.
 */
class MessageResponse {
    @SerializedName("message")
    var message: String? = null
}
