package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Answer to attaching uploaded media to a communication: the media id the backend gave the file
 * and the upload path it was sent under.
 */
class MediaUploadResponse @Keep constructor(
    @SerializedName("id") val mediaId: Int = 0,
    @SerializedName("path") val path: String? = null
)
