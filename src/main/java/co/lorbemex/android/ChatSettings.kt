/*
 * Holds two optional chat flags, email_transcripts and message_preview; each stays null when
 * absent.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

data class ChatSettings(
    @SerializedName("email_transcripts") val emailTranscripts: Boolean? = null,
    @SerializedName("message_preview") val messagePreview: Boolean? = null
)
