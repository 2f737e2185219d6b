/*
 * End-user document message whose constructors are private, so instances come only from
 * createPending (no sid or sequence yet) or createSent. It reports itself as sent by the end user
 * and inherits its thumbnail and JSON form from DocumentChatMessage.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import java.util.Date

class EndUserDocumentChatMessage : DocumentChatMessage {

    override fun messageByEndUser(): Boolean = true

    private constructor(localId: Int, timestamp: Date, file: MediaFile) : super(
        localId,
        timestamp,
        file
    )

    private constructor(
        localId: Int,
        sid: String,
        timestamp: Date,
        file: MediaFile,
        sequence: Long
    ) : super(
        localId,
        sid,
        timestamp,
        file,
        sequence
    )

    companion object {
        // These factories have no @JvmStatic, so Java code reaches them through Companion.
        fun createPending(
            localId: Int,
            timestamp: Date,
            mediaFile: MediaFile
        ) = EndUserDocumentChatMessage(localId, timestamp, mediaFile)

        fun createSent(
            localId: Int,
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            sequence: Long
        ) = EndUserDocumentChatMessage(localId, sid, timestamp, mediaFile, sequence)
    }
}
