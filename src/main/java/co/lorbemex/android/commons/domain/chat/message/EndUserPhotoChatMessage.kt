/*
 * Photo sent by the end user, built through createPending before a sid and sequence exist, or
 * through createSent afterwards. It exposes the file's thumbnail name and serializes as a "photo"
 * payload keyed by the local id and media id.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class EndUserPhotoChatMessage : MediaChatMessage {

    /**
     * Read from mediaFile on every access rather than copied at construction.
     */
    val thumbnailFilename: String?
        get() = mediaFile.thumbnailFilename

    override fun messageByEndUser(): Boolean = true

    private constructor(
        localId: Int,
        timestamp: Date,
        file: MediaFile
    ) : super(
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

    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put("type", "photo")
            json.put("local_id", localId)
            json.put("media_id", mediaFile.mediaId)
        } catch (e: JSONException) {
            logger.w(e, "failed convert photo message to json")
        }
        return json
    }

    companion object {
        @JvmStatic
        fun createPending(
            localId: Int,
            timestamp: Date,
            mediaFile: MediaFile
        ): EndUserPhotoChatMessage = EndUserPhotoChatMessage(localId, timestamp, mediaFile)

        fun createSent(
            localId: Int,
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            sequence: Long
        ) = EndUserPhotoChatMessage(localId, sid, timestamp, mediaFile, sequence)
    }
}
