/*
 * Base for chat messages that carry a file attachment and can be built either pending (no sid or
 * sequence yet) or sent. It maps the file's type to an icon resource and serializes the attachment
 * reference for sending.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.DrawableRes
import co.lorbemex.android.R
import co.lorbemex.android.commons.domain.MediaFile
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

abstract class DocumentChatMessage : MediaChatMessage {

    constructor(
        localId: Int,
        timestamp: Date,
        uploadMedia: MediaFile
    ) : super(localId, timestamp, uploadMedia)

    constructor(
        localId: Int,
        sid: String,
        timestamp: Date,
        uploadMedia: MediaFile,
        sequence: Long
    ) : super(localId, sid, timestamp, uploadMedia, sequence)

    @get:DrawableRes
    val thumbnail: Int
        get() = when (mediaFile.type) {
            MediaFile.Type.Doc -> R.drawable.ujet_file_doc
            MediaFile.Type.PPT -> R.drawable.ujet_file_ppt
            MediaFile.Type.Excel -> R.drawable.ujet_file_excel
            MediaFile.Type.PDF -> R.drawable.ujet_file_pdf
            MediaFile.Type.Audio -> R.drawable.ujet_file_audio
            MediaFile.Type.Video -> R.drawable.ujet_file_video
            else -> R.drawable.ujet_file_generic
        }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            // Unlike the photo and text messages, "type" comes from the file's type rather than a
            // fixed string. A JSONException is logged, and the partly filled object is still
            // returned.
            json.put("type", mediaFile.type)
            json.put("local_id", localId)
            json.put("media_id", mediaFile.mediaId)
        } catch (e: JSONException) {
            logger.w(e, "failed convert document message to json")
        }
        return json
    }
}
