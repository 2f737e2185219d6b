/*
 * Base for sendable messages that carry a MediaFile, with a pending constructor (no sid or
 * sequence) and a sent one. Both pass the file through Preconditions.checkNotNull before storing
 * it in the read-only mediaFile.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.commons.util.Preconditions
import java.util.Date

abstract class MediaChatMessage : SendableChatMessage {

    val mediaFile: MediaFile

    constructor(
        localId: Int,
        timestamp: Date,
        mediaFile: MediaFile
    ) : super(localId, timestamp) {
        this.mediaFile = Preconditions.checkNotNull(mediaFile)
    }

    constructor(
        localId: Int,
        sid: String,
        timestamp: Date,
        mediaFile: MediaFile,
        sequence: Long
    ) : super(localId, sid, timestamp, sequence) {
        this.mediaFile = Preconditions.checkNotNull(mediaFile)
    }
}
