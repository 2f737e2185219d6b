/*
 * Copies a legacy camera preview size, and the picture size when given, into android.util.Size
 * values; pictureSize stays null otherwise.
 */
package app.camera

import android.hardware.Camera
import android.util.Size

class CameraSizes(previewSize: Camera.Size, pictureSize: Camera.Size?) {

    val previewSize: Size
    var pictureSize: Size? = null

    init {
        this.previewSize = Size(previewSize.width, previewSize.height)
        pictureSize?.let { this.pictureSize = Size(it.width, it.height) }
    }
}
