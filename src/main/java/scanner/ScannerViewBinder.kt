package scanner

import android.graphics.Point
import android.view.Display
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import io.mitavik.cameraanalyzer.views.BoundingBoxView
import io.mitavik.cameraanalyzer.views.ViewFinderView

/**
 * Lays out the scanner's views for the display: the preview takes the display's aspect ratio and
 * the overlays start without boxes.
 */
class ScannerViewBinder(
    textureView: AutoFitTextureView,
    viewFinderView: ViewFinderView,
    boundingBoxView: BoundingBoxView,
    display: Display
) {
    init {
        val size = Point()
        display.getRealSize(size)
        if (size.x > 0 && size.y > 0) textureView.setAspectRatio(size.x, size.y)
        boundingBoxView.boundingBoxes = emptyList()
        viewFinderView.invalidate()
    }
}
