package camera

import android.util.Size
import android.view.Display
import android.view.TextureView
import io.mitavik.cameraanalyzer.analyzers.Analyzer

/**
 * Subclasses own the camera lifecycle; the analyzer is optional and may be null when no frame
 * analysis is wanted.
 */
abstract class CameraController(
    protected val display: Display,
    protected val analyzer: Analyzer<*>?
) {

    /**
     * Null until a subclass computes a size; callers must handle the camera having no usable
     * preview size.
     */
    protected var previewSize: Size? = null

    /**
     * Checks if camera is open
     * @return `true` if open, otherwise `false`
     */
    abstract fun isOpened(): Boolean

    /**
     * Opens the camera for use
     * @param cameraQuality - Quality of the camera
     * @param textureView - Where the camera's content will be shown
     */
    abstract fun openCamera(cameraQuality: CameraQuality, textureView: TextureView)

    /**
     * Closes the camera
     */
    abstract fun closeCamera()
}
