/*
 * Wraps an optional MediaFile for upload, deriving a MIME type and file name from its type and
 * localId. Videos get video/mp4 and every other type is treated as a JPEG photo. With no
 * MediaFile, mimeType and fileName stay null and the fallback name is kept as given; otherwise a
 * missing fallback name becomes "file".
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.MediaFile
import java.io.File
import java.util.Locale

class MediaUpload(file: MediaFile? = null, fallbackName: String? = null, val title: String? = null, val description: String? = null) {
    val file: File? = file?.file
    val mimeType: String?
    val fileName: String?
    val fallbackName: String?
    val hasFile: Boolean

    init {
        var fallback: String? = fallbackName
        when {
            file == null -> {
                mimeType = null
                fileName = null
            }
            file.type == MediaFile.Type.Video -> {
                mimeType = "video/mp4"
                // Example: localId 7 gives videos_7.mp4; Locale.US keeps the digits ASCII on any
                // device locale.
                fileName = String.format(Locale.US, "videos_%d.mp4", file.localId)
                if (fallback == null) {
                    fallback = "file"
                }
            }
            else -> {
                mimeType = "image/jpeg"
                fileName = String.format(Locale.US, "photos_%d.jpg", file.localId)
                if (fallback == null) {
                    fallback = "file"
                }
            }
        }
        this.fallbackName = fallback
        // A MediaFile whose own file is null still gets a MIME type and name, but hasFile is
        // false.
        hasFile = this.file != null
    }

}
