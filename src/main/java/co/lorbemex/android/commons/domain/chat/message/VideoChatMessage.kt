/*
 * Video message sent by the end user, built through two factories. createPending is used before a
 * sid and sequence number exist, and createSent once they do. Both wrap a MediaFile that supplies
 * the thumbnail name and media id.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * A video message.
 */
class VideoChatMessage : MediaChatMessage {

    private constructor(
        localId: Int,
        sid: String,
        timestamp: Date,
        mediaFile: MediaFile,
        sequenceNumber: Long
    ) : super(localId, sid, timestamp, mediaFile, sequenceNumber)

    /**
     * Delegates to the media file on each read instead of storing a copy.
     */
    val thumbnailFilename: String?
        get() = mediaFile.thumbnailFilename

    companion object {
        /**
         * For a message without a sid yet; goes through the private constructor that takes no sid
         * or sequence number.
         */
        fun createPending(
            localId: Int,
            timestamp: Date,
            mediaFile: MediaFile
        ): VideoChatMessage {
            return VideoChatMessage(localId, timestamp, mediaFile)
        }

        fun createSent(
            localId: Int,
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            sequenceNumber: Long
        ): VideoChatMessage {
            return VideoChatMessage(localId, sid, timestamp, mediaFile, sequenceNumber)
        }
    }

    /**
     * Create a new pending video message.
     */
    private constructor(
        localId: Int,
        timestamp: Date,
        mediaFile: MediaFile
    ) : super(localId, timestamp, mediaFile)

    override fun messageByEndUser(): Boolean {
        return true
    }

    /**
     * The payload holds only type, local id and media id. If a put fails, the error is logged and
     * the returned object keeps whatever keys were added before it.
     */
    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "type",
                "video"
            )
            jsonObject.put(
                "local_id",
                localId
            )
            jsonObject.put(
                "media_id",
                mediaFile.mediaId
            )
        } catch (e: JSONException) {
            logger.w(
                e,
                "failed to convert video message to json"
            )
        }
        return jsonObject
    }
}
