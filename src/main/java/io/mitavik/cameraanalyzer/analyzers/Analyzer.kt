/*
 * Runs one camera frame at a time through a vision pipeline and publishes what subclasses find.
 * analyzeImage and analyzeBytes each build metadata from the frame's format, size and a computed
 * rotation, convert the frame to an InputImage on the Default dispatcher, and pass it to the
 * subclass's processImages, which can publish through emitResult. An atomic running flag drops
 * frames that arrive while one is in flight. release or cancelAnalysis clears that flag, closes
 * any held Image and runs the stored completion callback.
 */
package io.mitavik.cameraanalyzer.analyzers

import android.graphics.ImageFormat
import android.media.Image
import android.util.Size
import android.view.Surface
import io.mitavik.cameraanalyzer.common.AnalysisResult
import io.mitavik.cameraanalyzer.common.ImageConverter
import com.google.mlkit.vision.common.InputImage
import java.util.HashMap
import java.util.InvalidPropertiesFormatException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

abstract class Analyzer<T>() {
    companion object {
        // Maps a camera image format to the vision image format constant (NV21 or YV12)
        @Throws(InvalidPropertiesFormatException::class)
        fun toVisionFormat(format: Int): Int {
            // Any format other than NV21 or YUV_420_888 throws, and the analyze methods catch that
            // and call cancelAnalysis.
            return when(format)  {
                ImageFormat.NV21 -> 17
                ImageFormat.YUV_420_888 -> 842094169
                else -> throw InvalidPropertiesFormatException("Format Not Allowed For Images")
            }
        }

        /**
         * Base angle for each display rotation, which computeRotation combines with the sensor
         * orientation.
         */
        private val rotationMap = HashMap<Int, Int>().apply{
            put(Surface.ROTATION_0, 90)
            put(Surface.ROTATION_90, 0)
            put(Surface.ROTATION_180, 270)
            put(Surface.ROTATION_270, 180)
        }

        /**
         * For example, ROTATION_0 with sensor orientation 90 gives (90 + 90 + 270) % 360 = 90. A
         * displayRotation missing from the map yields 0.
         */
        fun computeRotation(displayRotation: Int, sensorOrientation: Int): Int =
            rotationMap[displayRotation]?.let {
                (it + sensorOrientation + 270) % 360
            } ?: 0
    }

    private var job: Job? = null
    /**
     * SupervisorJob keeps one failed analysis from cancelling the scope, so later frames can still
     * launch.
     */
    protected val scope = CoroutineScope(SupervisorJob())

    /**
     * Held so that release can close the camera Image once analysis ends.
     */
    private var currentImage: Image? = null
    /**
     * Set by release to the wall-clock time at which analysis last finished or was cancelled.
     */
    private var lastTimestamp = 0L

    private var completion: (() -> Unit)? = null

    /**
     * replay = 1 keeps only the newest result, so new collectors receive it at once and
     * latestResult can read it.
     */
    private val resultsFlow: MutableSharedFlow<AnalysisResult<T>> = MutableSharedFlow(replay = 1)

    val results: SharedFlow<AnalysisResult<T>>
        get() = resultsFlow

    abstract suspend fun processImages(images: InputImage, size: Size, rotation: Int)

    private suspend fun toVisionImageFromBytes(data: ByteArray, metadata: ImageInfo): InputImage {
        return withContext(Dispatchers.Default) {
            InputImage.fromByteArray(
                data,
                metadata.getWidth(), metadata.getHeight(),
                metadata.getRotation(), metadata.getFormat()
            )
        }
    }

    private suspend fun toVisionImageFromImage(image: Image, metadata: ImageInfo): InputImage {
        return withContext(Dispatchers.Default) {
            InputImage.fromByteBuffer(
                ImageConverter.convert(image),
                metadata.getWidth(), metadata.getHeight(),
                metadata.getRotation(), metadata.getFormat()
            )
        }
    }

    /**
     * The callback runs first, then the Image is closed and the flag is cleared, so a new frame is
     * accepted only after cleanup.
     */
    fun release() {
        completion?.invoke()
        lastTimestamp = System.currentTimeMillis()
        currentImage?.close()
        currentImage = null
        running.set(false)
    }

    fun cancelAnalysis() {
        job?.cancel()
        release()
    }

    /**
     * Null until the first emitResult call.
     */
    val latestResult: AnalysisResult<T>?
        get() = resultsFlow.replayCache.lastOrNull()

    private val running = AtomicBoolean(false)

    fun isRunning(): Boolean {
        return running.get()
    }

    protected suspend fun emitResult(result: AnalysisResult<T>) {
        resultsFlow.emit(result)
    }
    /**
     * Returns at once while a frame is in flight. The Image stays open and running stays true
     * until release or cancelAnalysis is called.
     */
    fun analyzeImage(image: Image, displayRotation: Int, sensorOrientation: Int) {
        if(isRunning()) return
        running.set(true)
        currentImage = image
        job = scope.launch(Dispatchers.Default) {
           try {
               val rotation = computeRotation(displayRotation, sensorOrientation)
               val metadata = ImageInfo.Builder()
                   .setFormat(toVisionFormat(image.format))
                   .setHeight(image.height)
                   .setWidth(image.width)
                   .setRotation(rotation).build()
               toVisionImageFromImage(
                   image,
                   metadata
               )?.run {
                   processImages(
                       this,
                       Size(image.width, image.height),
                       rotation
                   )
               }
           } catch (e: Exception) {
               // A failure in format mapping, conversion or processImages cancels this job and
               // releases the frame.
               cancelAnalysis()
           }
        }
    }

    // Analyzes a raw frame given as a byte array
    fun analyzeBytes(data: ByteArray, format: Int,
                     height: Int, width: Int,
                     displayRotation: Int, sensorOrientation: Int,
                     completeion: () -> Unit) {
        // A frame that arrives while one is busy is dropped without calling completeion.
        if(isRunning()) return
        // Stored so that release can invoke it when this frame finishes or fails.
        this.completion = completeion
        running.set(true)
        job = scope.launch(Dispatchers.Default) {
            try {
                val rotation = computeRotation(displayRotation, sensorOrientation)
                val metadata = ImageInfo.Builder()
                    .setFormat(toVisionFormat(format))
                    .setHeight(height)
                    .setWidth(width)
                    .setRotation(rotation)
                    .build()
                // The byte array is wrapped directly, with no ImageConverter step as in the Image
                // path.
                toVisionImageFromBytes(
                    data,
                    metadata
                )?.run {
                    processImages(
                        this,
                        Size(width, height),
                        rotation
                    )
                }
            } catch (e: Exception) {
                cancelAnalysis()
            }
        }
    }

}
