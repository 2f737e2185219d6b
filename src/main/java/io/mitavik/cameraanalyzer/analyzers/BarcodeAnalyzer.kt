package io.mitavik.cameraanalyzer.analyzers

import android.graphics.Rect
import android.graphics.RectF
import android.util.Base64
import android.util.Size
import android.util.SizeF
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode as MLKitBarcode
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.mitavik.cameraanalyzer.common.AnalysisResult

/***
 * BarcodeAnalyzer - is special analyzer based on MLKit barcode scanning API.
 *
 * Additionally, it has built in naive deduplicator to prevent same QR codes / Barcodes from being reported multiple
 * times. This duplication is controlled by [mode]: in [QRScanningMode.CONTINUOUS] every detection is reported, in
 * [QRScanningMode.SINGLE] codes that are already part of the latest result are skipped.
 *
 * @param mode of the scanner, it can be CONTINUOUS or SINGLE.
 * @param formats barcode formats to scan, the first one is the main format and the rest are secondary.
 *
 */
class BarcodeAnalyzer @JvmOverloads constructor(
    mode: QRScanningMode = QRScanningMode.CONTINUOUS, vararg formats: Int = intArrayOf(
        MLKitBarcode.FORMAT_ALL_FORMATS
    )
) : Analyzer<List<Barcode>>() {

    private val scanningMode: QRScanningMode = mode
    private val detector: BarcodeScanner
    private var finderRect: RectF? = null
    private var viewSize: Size? = null
    private var orientation: Int = -1

    private var pendingTask: Task<List<MLKitBarcode>>? = null

    /**
     * Enables scanning only within a specific view bond.
     *
     * @param viewFinderFinderRect locator box to detect inside the ViewPort
     * @param viewFinderViewRect dimensions of the viewport
     * @param orientation of the camera sensor
     */
    fun configureViewFinder(
        viewFinderFinderRect: RectF,
        viewFinderViewRect: Size,
        orientation: Int
    ) {
        this.finderRect = viewFinderFinderRect
        this.viewSize = viewFinderViewRect
        this.orientation = orientation
    }

    override suspend fun processImages(image: InputImage, size: Size, orientation: Int) {
        // a new frame is only processed once the previous detection has completed
        if (pendingTask == null || pendingTask?.isComplete == true) {
            // At most one detection is in flight. Frames that arrive while it runs are dropped
            // without being queued.
            pendingTask = detector.process(image)
                .addOnSuccessListener { barcodes ->
                    scope.launch(Dispatchers.Default) {
                        // Every exit path calls release(), including empty results, so the
                        // analyzer can take the next frame.
                        if (barcodes.isNullOrEmpty()) {
                            release()
                            return@launch
                        }
                        // Without configureViewFinder every detected code is kept.
                        val viewSize = viewSize
                        val finderRect = finderRect
                        val inFinderRect =
                            if (finderRect == null || viewSize == null) {
                                barcodes
                            } else {
                                val scale = calculateScale(size, Size(viewSize.width, viewSize.height))
                                barcodes.filter {
                                    val boundingBox = it.boundingBox
                                    if (boundingBox == null) {
                                        // skip this QR code
                                        return@filter false
                                    }
                                    // The finder rect holds view coordinates. Multiplying them by
                                    // the scale gives image coordinates before comparing. For
                                    // example, a left of 100 in a 1000-wide view becomes 192 for a
                                    // 1920-wide frame.
                                    val scaledFinderRect = scaleRect(scale, finderRect)
                                    // The box's x and y axes are swapped before comparison. The
                                    // orientation value is passed in but this method does not read
                                    // it.
                                    val sensorBoundingBoxRect = rotateBoundingBox(orientation, boundingBox)
                                    // Only codes whose whole box lies inside the finder are kept.
                                    // Touching the edge counts as inside.
                                    sensorBoundingBoxRect.top >= scaledFinderRect.top && sensorBoundingBoxRect.left >= scaledFinderRect.left &&
                                            sensorBoundingBoxRect.bottom <= scaledFinderRect.bottom && sensorBoundingBoxRect.right <= scaledFinderRect.right

                                }
                            }
                        if (inFinderRect.isNullOrEmpty()) {
                            release()
                            return@launch
                        }
                        // distinct() relies on Barcode equality by rawValue and format, so one
                        // code seen twice in a frame is reported once.
                        val currentCodes = toBarcodes(inFinderRect).distinct().toList()
                        when {
                            scanningMode == QRScanningMode.CONTINUOUS -> sendBarcodes(currentCodes)

                            latestResult == null -> sendBarcodes(currentCodes)

                            else -> latestResult?.let { latest ->
                                if (!latest.isSuccess) {
                                    sendBarcodes(currentCodes)
                                } else {
                                    // skip codes already reported in the latest result
                                    val withoutPreviousCodes = latestResult!!.data.toSet()
                                    val notMatching = currentCodes.filterNot(withoutPreviousCodes::contains)
                                    if (notMatching.isNotEmpty()) {
                                        sendBarcodes(notMatching)
                                    } else {
                                        release()
                                    }
                                }
                            }
                        }
                    }
                }
                .addOnFailureListener { exception ->
                    scope.launch(Dispatchers.Default) {
                        // The detection failure is emitted as an error result. In SINGLE mode the
                        // next success is then sent unfiltered.
                        emitResult(AnalysisResult.error(exception))
                        release()
                    }
                }
        }
    }

    private fun scaleRect(sensorFinderRect: SizeF, rect: RectF): RectF {
        return RectF(
            rect.left * sensorFinderRect.width,
            rect.top * sensorFinderRect.height,
            rect.right * sensorFinderRect.width,
            rect.bottom * sensorFinderRect.height
        )
    }

    /**
     * Swaps x and y. For example, a box (left 10, top 20, right 30, bottom 40) becomes (20, 10,
     * 40, 30).
     */
    fun rotateBoundingBox(orientation: Int, boundingBox: Rect): Rect {
        val rotatedBox = Rect()
        rotatedBox.left = boundingBox.top
        rotatedBox.top = boundingBox.left
        rotatedBox.right = boundingBox.bottom
        rotatedBox.bottom = boundingBox.right
        return rotatedBox
    }

    private fun toBarcodes(barcodes: List<MLKitBarcode>) = barcodes
        // codes without a text value are only kept as raw bytes for format 16
        .filterNot { it.rawValue == null && (it.rawBytes == null || it.format != 16) }
        .map {
            val rawString =
                it.rawValue?.trim() ?: Base64.encodeToString(it.rawBytes!!, Base64.DEFAULT).trim()
            Barcode(rawString, it.format)
        }

    /**
     * The result is image size divided by view size per axis. It is used to map view coordinates
     * onto the frame.
     */
    private fun calculateScale(resolution: Size, viewSize: Size): SizeF {
        return SizeF(
            resolution.width.toFloat() / viewSize.width,
            resolution.height.toFloat() / viewSize.height
        )
    }

    /**
     * Emitting releases the frame afterwards. Callers must not call release() again.
     */
    private suspend fun sendBarcodes(barcodes: List<Barcode>) {
        emitResult(AnalysisResult.success(barcodes))
        release()
    }

    init {
        // The vararg is copied to a mutable list so the first entry can be removed without
        // touching the caller's array.
        val barcodeScannerOptions = formats.toMutableList().let { data ->
            // first type will be main and rest is secondary
            val main = data.firstOrNull() ?: MLKitBarcode.FORMAT_ALL_FORMATS
            val secondary = data
                .let { data ->
                    if (data.isEmpty()) {
                        return@let intArrayOf()
                    }
                    // What remains after removing the first entry becomes the secondary formats. A
                    // single format gives an empty secondary array.
                    data.removeAt(0)
                    data.toIntArray()
                }
            BarcodeScannerOptions.Builder().setBarcodeFormats(main, *secondary).build()
        }
        detector = BarcodeScanning.getClient(barcodeScannerOptions)
    }
}
