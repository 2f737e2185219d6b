package co.lorbemex.android.data.model

import co.lorbemex.android.commons.libs.uson.SerializedName

/** A media the backend attached to a communication: its id and the uploaded file's path. */
class MediaUploadResponse {
    @SerializedName("id")
    var mediaId: Int = 0

    @SerializedName("s3_path")
    var path: String? = null
}
