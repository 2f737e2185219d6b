/*
 * Runs the legacy Camera preview for the back-facing camera and hands each NV21 frame to an
 * optional analyzer. openCamera picks a preview and picture size pair, an FPS range, a rotation
 * and a focus mode, then queues four frame buffers and starts the preview. PreviewFrameCallback
 * passes a frame on only while the analyzer is idle, and the buffer goes back to the camera once
 * analysis completes. callbackBuffers, pendingBuffer and rotation are shared between setup and the
 * frame callback, and closeCamera clears them.
 */
package camera

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.hardware.Camera
import android.util.Size
import android.view.Surface
import android.view.TextureView
import app.camera.CameraSizes
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import app.logging.Logger2
import java.io.IOException
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import kotlin.math.abs
import kotlin.math.ceil

class CameraPreviewSource(
    defaultDisplay: android.view.Display,
    analyzer: Analyzer<*>?,
) : CameraController(defaultDisplay, analyzer) {
    /**
     * Requested preview size; chooseBestSizePair picks the supported size closest to it.
     */
    var previewWidth = 1280
        private set
    var previewHeight = 960
        private set
    val previewFormat = ImageFormat.NV21

    private var camera: android.hardware.Camera? = null
    private var pendingBuffer: ByteBuffer? = null

    // Frame rotation in quarter turns, handed to the analyzer with each frame
    private var rotation = 0
    /**
     * Keyed by array identity, so the exact byte array the camera returns in onPreviewFrame finds
     * its wrapper.
     */
    private val callbackBuffers = IdentityHashMap<ByteArray, ByteBuffer>()

    // Allocates one NV21 frame buffer and remembers its ByteBuffer wrapper
    @SuppressLint("InlinedApi")
    private fun allocateCallbackBuffer(size: Size): ByteArray {
        val bpp = ImageFormat.getBitsPerPixel(ImageFormat.NV21)
        // For a 1280x960 frame at NV21's 12 bits per pixel, this gives 1280*960*12/8 = 1,843,200
        // bytes, plus one.
        val bufferSize = ceil(
            size.height.toLong() * size.width * bpp / BITS_PER_BYTE
        ).toInt() + 1
        val bytes = ByteArray(bufferSize)
        val buffer = ByteBuffer.wrap(bytes)
        if (!buffer.hasArray() || !buffer.array().contentEquals(bytes)) {
            throw IllegalStateException("Failed to create valid buffer for camera source.")
        }
        callbackBuffers[bytes] = buffer
        return bytes
    }

    /**
     * For each preview size, keeps the first picture size whose aspect ratio is within 0.01 of it.
     * Preview sizes with no match are dropped, unless nothing matched at all, in which case every
     * preview size is returned with a null picture size.
     */
    private fun getSizePairs(camera: android.hardware.Camera): List<CameraSizes> {
        val params = camera.parameters
        val preview = params.supportedPreviewSizes
        val picture = params.supportedPictureSizes
        val pairs = ArrayList<CameraSizes>()
        for (p in preview) {
            val previewAspectRatio = p.width.toFloat() / p.height
            for (pic in picture) {
                val pictureAspectRatio = pic.width.toFloat() / pic.height
                if (abs(previewAspectRatio - pictureAspectRatio) < ASPECT_RATIO_TOLERANCE) {
                    pairs.add(CameraSizes(p, pic))
                    break
                }
            }
        }
        if (pairs.isEmpty()) {
            for (p in preview) {
                pairs.add(CameraSizes(p, null))
            }
        }
        return pairs
    }

    @Suppress("DEPRECATION")
    private fun findCameraId(facing: Int): Int {
        val info = android.hardware.Camera.CameraInfo()
        val cameraCount = android.hardware.Camera.getNumberOfCameras()
        for (i in 0 until cameraCount) {
            android.hardware.Camera.getCameraInfo(i, info)
            if (info.facing == facing) {
                return i
            }
        }
        return -1
    }

    @Suppress("DEPRECATION")
    @SuppressLint("InlinedApi")
    private fun selectFpsRange(camera: android.hardware.Camera, fps: Float): IntArray? {
        // Camera FPS ranges are in thousandths of a frame, so 20 fps becomes 20000.
        val desired = (fps * FPS_MILLI).toInt()
        var deltaMin = Int.MAX_VALUE
        var selectedFpsRange: IntArray? = null
        val ranges = camera.parameters.supportedPreviewFpsRange
        for (range in ranges) {
            val deltaMax = desired - range[1]
            val deltaMinCurrent = desired - range[0]
            // Scores a range by the distance of both ends from the target. For example,
            // [15000,30000] scores 5000+10000=15000 and [20000,20000] scores 0. An empty range
            // list returns null.
            if (abs(deltaMinCurrent) + abs(deltaMax) < deltaMin) {
                deltaMin = abs(deltaMinCurrent) + abs(deltaMax)
                selectedFpsRange = range
            }
        }
        return selectedFpsRange
    }

    @Suppress("DEPRECATION")
    private fun chooseBestSizePair(
        camera: android.hardware.Camera,
        width: Int,
        height: Int,
    ): CameraSizes? {
        var result: CameraSizes? = null
        var minDiff = Int.MAX_VALUE
        for (pair in getSizePairs(camera)) {
            val size = pair.previewSize
            // Distance is the sum of the width and height gaps, and on a tie the first pair listed
            // is kept. No pairs gives null.
            val diff = abs(size.width - width) + abs(size.height - height)
            if (diff < minDiff) {
                result = pair
                minDiff = diff
            }
        }
        return result
    }

    @Suppress("DEPRECATION")
    private fun applyDisplayRotation(
        camera: android.hardware.Camera,
        params: android.hardware.Camera.Parameters,
        cameraId: Int,
    ) {
        val degrees = when (display.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val info = android.hardware.Camera.CameraInfo()
        android.hardware.Camera.getCameraInfo(cameraId, info)
        val angle: Int
        val displayAngle: Int
        // The front camera image is mirrored, so its display angle is counted the other way. For
        // example, orientation 270 with the display at 90 gives angle 0 and display angle 0. A
        // back camera with orientation 90 and the display at 0 gives angle 90.
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (info.orientation + degrees) % DEGREES
            displayAngle = (DEGREES - angle) % DEGREES
        } else {
            angle = (info.orientation - degrees + DEGREES) % DEGREES
            displayAngle = angle
        }
        // Quarter turns from 0 to 3, so angle 90 gives 1.
        rotation = angle / ROTATION_DIVISOR
        camera.setDisplayOrientation(displayAngle)
        // Stored only in params; it takes effect when openCamera writes the parameters back.
        params.setRotation(angle)
    }

    override fun isOpened(): Boolean = camera != null

    @Suppress("DEPRECATION")
    override fun openCamera(cameraQuality: CameraQuality, textureView: TextureView) {
        // A second call while a camera is open does nothing.
        if (camera != null) {
            return
        }

        val cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
        val newCamera = android.hardware.Camera.open(cameraId)
        val sizePair = chooseBestSizePair(newCamera, previewWidth, previewHeight)
            ?: throw IOException("Could not find suitable preview size.")
        val pictureSize = sizePair.pictureSize
        previewSize = sizePair.previewSize
        // Passes height before width, in the same order the frame dimensions are given to the
        // analyzer.
        previewSize?.let { size ->
            (textureView as? AutoFitTextureView)?.setAspectRatio(
                size.height,
                size.width
            )
        }

        val fpsRange = selectFpsRange(newCamera, REQUESTED_FPS)
            ?: throw IOException("Could not find suitable preview frames per second range.")

        val parameters = newCamera.parameters
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height)
        }
        parameters.setPreviewSize(previewSize!!.width, previewSize!!.height)
        parameters.setPreviewFpsRange(
            fpsRange[android.hardware.Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
            fpsRange[android.hardware.Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
        )
        parameters.previewFormat = previewFormat
        // Must run before the parameters are written back below, or the JPEG rotation set here
        // would be lost.
        applyDisplayRotation(newCamera, parameters, cameraId)
        val focusModes = parameters.supportedFocusModes
        if (focusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.focusMode = android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        }
        newCamera.parameters = parameters

        // With buffer callbacks, frames arrive only while queued buffers are free. The four
        // buffers below let the camera keep filling frames while one is held by the analyzer.
        newCamera.setPreviewCallbackWithBuffer(PreviewFrameCallback())
        previewSize?.let { size ->
            newCamera.addCallbackBuffer(allocateCallbackBuffer(size))
            newCamera.addCallbackBuffer(allocateCallbackBuffer(size))
            newCamera.addCallbackBuffer(allocateCallbackBuffer(size))
            newCamera.addCallbackBuffer(allocateCallbackBuffer(size))
        }

        // Set before starting the preview so isOpened reports true once frames can arrive.
        camera = newCamera
        newCamera.setPreviewTexture(textureView.surfaceTexture)
        newCamera.startPreview()
    }

    @Suppress("DEPRECATION")
    override fun closeCamera() {
        // Turning the flash off is in its own try so that a failure there does not skip the
        // release below.
        try {
            val parameters = camera?.parameters
            if (parameters != null) {
                parameters.flashMode = android.hardware.Camera.Parameters.FLASH_MODE_OFF
                camera?.parameters = parameters
            }
        } catch (ex: Exception) {
            Logger2.instance.d(ex)
        }
        try {
            camera?.setPreviewCallback(null)
            camera?.stopPreview()
            camera?.release()
            // Drops the wrappers so buffers from the released camera are not looked up again.
            callbackBuffers.clear()
            analyzer?.cancelAnalysis()
            camera = null
        } catch (ex: Exception) {
            Logger2.instance.d(ex)
        }
    }

    @Suppress("DEPRECATION")
    private inner class PreviewFrameCallback : android.hardware.Camera.PreviewCallback {
        /**
         * Hands the held frame's array back to the camera queue. Only one frame is held at a time.
         */
        private fun recycleBuffer(camera: android.hardware.Camera) {
            pendingBuffer?.array()?.let { camera.addCallbackBuffer(it) }
            pendingBuffer = null
        }

        override fun onPreviewFrame(data: ByteArray, cb: android.hardware.Camera) {
            // When there is no analyzer, the comparison is false and the frame goes straight back
            // to the queue. A busy analyzer also causes the frame to be dropped rather than
            // queued.
            if (analyzer?.isRunning() == false) {
                // Remembers which buffer is out so the completion callback can return it.
                pendingBuffer = callbackBuffers[data]
                analyzer?.analyzeBytes(
                    data,
                    previewFormat,
                    previewSize?.height ?: previewHeight,
                    previewSize?.width ?: previewWidth,
                    display.rotation,
                    rotation
                ) {
                    recycleBuffer(cb)
                }
            } else {
                cb.addCallbackBuffer(data)
            }
        }
    }

    companion object {
        private const val ASPECT_RATIO_TOLERANCE = 0.01f

        private const val FPS_MILLI = 1000.0f

        private const val REQUESTED_FPS = 20.0f
        private const val BITS_PER_BYTE = 8.0

        private const val DEGREES = 360
        private const val ROTATION_DIVISOR = 90
    }
}
