/*
 * Drives one back-facing Camera2 device through open, session setup, a repeating preview and
 * close, feeding a TextureView and, when an analyzer is given, an ImageReader. openCamera picks
 * the camera, computes the preview size, builds the output surfaces, takes the single semaphore
 * permit and asks CameraManager to open. The state callback then stores the device, returns the
 * permit and configures a capture session whose onConfigured starts the repeating request. Frames
 * reach the analyzer on the background handler. closeCamera takes the permit to close the session,
 * device and reader, then stops the background thread, so opening and closing never overlap.
 */
package camera

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Display
import android.view.Surface
import android.view.TextureView
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Modern way to communicate with the device's camera. Uses Camera2 service.
 */
class Camera2Controller(
    private val cameraManager: CameraManager,
    display: Display,
    analyzer: Analyzer<*>?
) : CameraController(display, analyzer) {

    /**
     * Single permit: it is taken in openCamera and held until onOpened or onDisconnected returns
     * it, so releaseCameraResources blocks while an open is still pending.
     */
    private val cameraOpenCloseLock: Semaphore = Semaphore(1)
    /**
     * setUpCameraOutputs considers only cameras whose LENS_FACING equals this value.
     */
    private val lensFacing: Int = CameraCharacteristics.LENS_FACING_BACK // Must pick one
    /**
     * openCamera assigns this before calling cameraManager.openCamera, because onOpened reads it
     * to configure the session.
     */
    private var surfaces: List<Surface> = emptyList()
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    /**
     * Degrees read from SENSOR_ORIENTATION by computeOptimalSize; it stays 0 until a size has been
     * computed, and shouldSwapDimensions and the ratio loop depend on it.
     */
    private var sensorOrientation: Int = 0

    /**
     * Bound to handlerThread's looper; camera state callbacks, image callbacks and the repeating
     * request all run on it.
     */
    private var backgroundHandler: Handler? = null
    private var handlerThread: HandlerThread? = null
    private var imageReader: ImageReader? = null

    /**
     * openCamera registers this on backgroundHandler, so frames are handled off the caller's
     * thread.
     */
    private val imageListener = ImageReader.OnImageAvailableListener { reader ->
        onImageAvailable(analyzer, display, reader)
    }

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(device: CameraDevice) {
            // Stores the device, then releases the permit taken in openCamera, so a later
            // closeCamera can acquire it.
            cameraDevice = device
            cameraOpenCloseLock.release()
            configureSession(surfaces)
        }

        override fun onDisconnected(device: CameraDevice) {
            // A null cameraDevice means the open is still pending and holds the permit; the
            // assignment keeps isOpened false even if closing throws.
            if (cameraDevice == null) cameraOpenCloseLock.release()
            device.close()
            cameraDevice = null
        }

        // Errors are treated like a disconnect, which returns a pending permit and closes the
        // device; the error code is not inspected.
        override fun onError(device: CameraDevice, error: Int) {
            onDisconnected(device)
        }
    }

    /**
     * Returns true when the sensor and display axes differ by a quarter turn. For example,
     * ROTATION_0 with a 90 degree sensor gives true, so width and height are exchanged; any
     * unrecognised rotation gives false.
     */
    private fun shouldSwapDimensions(displayRotation: Int): Boolean {
        return when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                sensorOrientation == ORIENTATION_90 || sensorOrientation == ORIENTATION_270
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                sensorOrientation == ORIENTATION_0 || sensorOrientation == ORIENTATION_180
            }
            else -> {
                "Display rotation is invalid: $displayRotation"
                false
            }
        }
    }

    private fun releaseCameraResources() {
        try {
            // Blocks until any pending open has called back; the finally block returns the permit
            // afterwards.
            cameraOpenCloseLock.acquire()
            // The session is closed before the device, and its onClosed asks the background thread
            // to quit.
            captureSession?.close()

            captureSession = null
            cameraDevice?.close()
            cameraDevice = null

            imageReader?.close()
            imageReader = null

            // Cancel analysis if one is progress
            analyzer?.cancelAnalysis()
        } catch (exception: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", exception)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * The session uses the same surfaces as outputs and as request targets. With a null handler,
     * its callbacks come on the calling thread's looper, which here is the thread that delivered
     * onOpened.
     */
    private fun configureSession(surfaces: List<Surface>) {
        try {
            cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // The device may have been closed and set to null between session creation and
                    // configuration; in that case no request is built.
                    val device = cameraDevice ?: return
                    // Set up the Request
                    val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    // Returns null only when cameraDevice is null, which the line above has
                    // already ruled out here.
                    val afMode = chooseAfMode()
                    if (afMode != null) {
                        request.set(CaptureRequest.CONTROL_AF_MODE, afMode)
                    }
                    // Add surfaces to request targets
                    surfaces.forEach { surface ->
                        request.addTarget(surface)
                    }
                    // Starts a new thread only if the current one is not alive, so
                    // backgroundHandler is non-null by the time setRepeatingRequest uses it.
                    startBackgroundThread()

                    val previewRequest = request.build()
                    // Start the preview
                    session.setRepeatingRequest(previewRequest, null, backgroundHandler!!)
                }

                // A failed configuration tears everything down, background thread included.
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    closeCamera()
                }

                override fun onClosed(session: CameraCaptureSession) {
                    super.onClosed(session)
                    // The background thread is asked to quit only once the session has really
                    // closed, not when close is requested.
                    handlerThread?.quitSafely()
                }
            }, null)
        } catch (exception: CameraAccessException) {
            closeCamera()
        }
    }

    /**
     * Returns null when the stream configuration map or YUV_420_888 sizes are missing; otherwise
     * it chooses among SurfaceTexture sizes. As a side effect it sets sensorOrientation.
     */
    private fun computeOptimalSize(
        characteristics: CameraCharacteristics,
        textureView: TextureView
    ): Size? {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?: return null
        val sizes = map.getOutputSizes(ImageFormat.YUV_420_888).toList()
        if (sizes.isNullOrEmpty()) return null

        val displayRotation = display.rotation

        // This must happen before shouldSwapDimensions, which reads the field.
        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val swappedDimensions = shouldSwapDimensions(displayRotation)
        val displaySize = Point()
        display.getSize(displaySize)
        var rotatedPreviewWidth = textureView.width
        var rotatedPreviewHeight = textureView.height
        var maxPreviewWidth = displaySize.x
        var maxPreviewHeight = displaySize.y
        // When dimensions are swapped, width and height are exchanged, so a 1080x1920 view is
        // treated as 1920x1080.
        if (swappedDimensions) {
            rotatedPreviewWidth = textureView.height
            rotatedPreviewHeight = textureView.width
            maxPreviewWidth = displaySize.y
            maxPreviewHeight = displaySize.x
        }
        // Caps the bounds: a landscape 2400x1080 display gives maxPreviewWidth 1920 and
        // maxPreviewHeight 1080.
        if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
            maxPreviewWidth = MAX_PREVIEW_WIDTH
        }
        if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
            maxPreviewHeight = MAX_PREVIEW_HEIGHT
        }
        // Example: a view that becomes 1920x1080 after the swap gives 1920/1080 ≈ 1.78.
        val aspectRatio = rotatedPreviewWidth.toFloat() / rotatedPreviewHeight

        // Danger, W.R.! Attempting to use too large a preview size could exceed the camera
        // bus"s bandwidth limitation, resulting in gorgeous previews but the storage of
        // garbage capture data.
        val previewSurfaceSizes = map.getOutputSizes(SurfaceTexture::class.java)!!
        var closestRatio = 0.0f
        for (size in previewSurfaceSizes) {
            // For 90 or 270 degree sensors the ratio is width/height, otherwise height/width;
            // 1920x1080 on a 90 degree sensor gives ≈ 1.78.
            val sizeRatio = if (sensorOrientation == ORIENTATION_90 || sensorOrientation == ORIENTATION_270) {
                size.width.toFloat() / size.height.toFloat()
            } else { size.height.toFloat() / size.width.toFloat() }

            // The best-matching ratio is tracked in closestRatio, but the result is not passed to
            // chooseOptimalSize.
            if (sizeRatio == aspectRatio || sizeRatio < aspectRatio && sizeRatio > closestRatio) {
                closestRatio = sizeRatio
            }
        }

        // The aspect reference passed on is the maximum choice under SizeComparator, and its
        // width:height ratio filters the candidates.
        val choices = previewSurfaceSizes.toList()
        return chooseOptimalSize(choices,
            rotatedPreviewWidth,
            rotatedPreviewHeight,
            maxPreviewWidth,
            maxPreviewHeight,
            Collections.max(choices, SizeComparator())
        )
    }

    /**
     * When the analyzer exists and is idle, the image goes to analyzeImage without being closed
     * here. Otherwise it is closed at once so that the two-image reader can keep delivering
     * frames.
     */
    private fun onImageAvailable(
        analyzer: Analyzer<*>?,
        display: Display,
        imageReader: ImageReader
    ) {
        val nextImage = imageReader.acquireNextImage() ?: return
        if (analyzer != null && !analyzer.isRunning()) {
            analyzer.analyzeImage(nextImage, 0, display.rotation)
        } else {
            nextImage.close()
        }
    }

    /**
     * Returns the ID of the first back-facing camera in cameraIdList order, or null if there is
     * none or access fails. It also sets previewSize and the view's aspect ratio.
     */
    private fun setUpCameraOutputs(cameraQuality: CameraQuality, view: TextureView): String? {
        try {
            val cameraIds = cameraManager.cameraIdList
            // Get all camera IDs that fit the criteria
            val suitableCameras = mutableListOf<String>()
            for (id in cameraIds) {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val cameraLensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
                // We don't use a front facing camera
                if (cameraLensFacing == null || cameraLensFacing != lensFacing) {
                    continue
                }
                suitableCameras.add(id)
            }
            // Pick the first camera that's suitable
            if (suitableCameras.isEmpty()) return null
            val cameraId = suitableCameras.first()
            // Return the optimal configuration for the camera
            val chosenCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
            previewSize = computeOptimalSize(chosenCharacteristics, view)
            previewSize?.let {
                // Only an AutoFitTextureView receives the ratio, and its arguments are passed as
                // height then width.
                val autoFitTextureView = view as? AutoFitTextureView
                autoFitTextureView?.setAspectRatio(it.height, it.width)
            }
            return cameraId
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        // Something went wrong
        return null
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThread() {
        // Both openCamera and onConfigured call this; the check keeps one live thread rather than
        // starting a second.
        if (handlerThread?.isAlive != true) {
            handlerThread = HandlerThread(BACKGROUND_THREAD_NAME).also { it.start() }
            backgroundHandler = Handler(handlerThread!!.looper)
        }
    }

    /**
     * Stops the background thread and its [Handler].
     */
    private fun stopBackgroundThread() {
        // quitSafely lets messages already queued run before the looper stops, and join waits for
        // them. If join is interrupted, both fields keep their old references.
        handlerThread?.quitSafely()
        try {
            handlerThread?.join()
            handlerThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.toString()
        }
    }

    /**
     * Prefers continuous-picture, then auto, else off. getCameraCharacteristics can throw
     * CameraAccessException, which is why it is declared here.
     */
    @Throws(CameraAccessException::class)
    fun chooseAfMode(): Int? {
        val camera = cameraDevice ?: return null
        val characteristics = cameraManager.getCameraCharacteristics(camera.id)
        val supported = characteristics.get(
            CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES
        )!!

        return when {
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE in supported ->
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            CaptureRequest.CONTROL_AF_MODE_AUTO in supported ->
                CaptureRequest.CONTROL_AF_MODE_AUTO
            else ->
                CaptureRequest.CONTROL_AF_MODE_OFF
        }
    }

    /**
     * True from onOpened until a disconnect, an error or releaseCameraResources sets the device to
     * null.
     */
    override fun isOpened(): Boolean = cameraDevice != null

    /**
     * Returns silently when no camera, preview size or surface texture is available. The
     * background thread starts first so that backgroundHandler exists for the reader listener and
     * the open call.
     */
    @SuppressLint("MissingPermission")
    override fun openCamera(cameraQuality: CameraQuality, textureView: TextureView) {
        startBackgroundThread()
        val id = setUpCameraOutputs(cameraQuality, textureView) ?: return
        val size = previewSize ?: return
        val surface = textureView.surfaceTexture ?: return

        // Sizes the texture buffers to match the chosen preview stream.
        surface.setDefaultBufferSize(size.width, size.height)

        val previewSurface = Surface(surface)
        val surfaces = mutableListOf(previewSurface)

        if (analyzer != null) {
            // With a limit of two images, no further frame can be acquired until one of the held
            // images is closed.
            imageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.YUV_420_888, 2)
            imageReader?.setOnImageAvailableListener(imageListener, backgroundHandler)
            val imageReaderSurface = imageReader!!.surface
            surfaces.add(imageReaderSurface)
        }

        this.surfaces = surfaces.toList()

        try {
            // Waits up to 2500 ms for the permit and throws on timeout; the camera callbacks
            // return the permit later.
            if (!cameraOpenCloseLock.tryAcquire(LOCK_WAIT_LIMIT, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            cameraManager.openCamera(id, stateCallback, backgroundHandler)
        } catch (exception: CameraAccessException) {
            // When the open fails synchronously no callback will follow, so the permit is returned
            // here.
            cameraOpenCloseLock.release()
            exception.toString()
        } catch (exception: InterruptedException) {
            cameraOpenCloseLock.release()
            throw RuntimeException("Interrupted while trying to lock camera opening.", exception)
        }
    }

    /**
     * Resources are released before the thread stops, so callbacks from the close can still run on
     * it first.
     */
    override fun closeCamera() {
        releaseCameraResources()
        stopBackgroundThread()
    }

    companion object {
        // Maximum preview width and height
        private const val MAX_PREVIEW_WIDTH = 1920
        private const val MAX_PREVIEW_HEIGHT = 1080
        // The limited waiting period for locking openCamera.
        private const val LOCK_WAIT_LIMIT: Long = 2500
        // Sensor orientations to transform the preview based off
        private const val ORIENTATION_90 = 90
        private const val ORIENTATION_270 = 270
        private const val ORIENTATION_0 = 0
        private const val ORIENTATION_180 = 180
        // The name of the background thread
        private const val BACKGROUND_THREAD_NAME = "CameraBackground"

        /**
         * Should only be used internally.
         */
        @JvmStatic
        private fun chooseOptimalSize(
            choices: List<Size>,
            textureViewWidth: Int,
            textureViewHeight: Int,
            maxWidth: Int,
            maxHeight: Int,
            aspectRatio: Size
        ): Size {
            // Collect the supported resolutions that are at least as big as the preview Surface
            val bigEnough = mutableListOf<Size>()
            val notBigEnough = mutableListOf<Size>()
            // The aspect match uses integer arithmetic. With a 4000x3000 reference, 1440x1080
            // passes because 1440*3000/4000 = 1080, while 1920x1080 fails because that gives 1440.
            val w = aspectRatio.width
            val h = aspectRatio.height
            for (option in choices) {
                if (option.width <= maxWidth && option.height <= maxHeight &&
                    option.height == option.width * h / w
                ) {
                    // A size counts as big enough only when it covers both rotated view
                    // dimensions.
                    if (option.width >= textureViewWidth && option.height >= textureViewHeight) {
                        bigEnough.add(option)
                    } else {
                        notBigEnough.add(option)
                    }
                }
            }
            // Pick the smallest of those big enough. If there is no one big enough, pick the
            // largest of those not big enough.
            return when {
                // If nothing matched the aspect and the bounds, the code falls back to the first
                // choice.
                bigEnough.size > 0 -> Collections.min(bigEnough, SizeComparator())
                notBigEnough.size > 0 -> Collections.max(notBigEnough, SizeComparator())
                else -> choices[0]
            }
        }
    }
}
