package io.mitavik.cameraanalyzer

import android.content.Context
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.Display
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import camera.Camera2Controller
import camera.CameraController
import camera.CameraQuality
import io.mitavik.cameraanalyzer.analyzers.BarcodeAnalyzer
import io.mitavik.cameraanalyzer.views.ViewFinderView

/**
 * Opens and closes the device camera for a preview view, handing its frames to an analyzer.
 */
class CameraSourceManager private constructor(private val controller: CameraController) {

    fun start(cameraQuality: CameraQuality, textureView: TextureView) {
        if (!controller.isOpened()) controller.openCamera(cameraQuality, textureView)
    }

    fun stop() {
        controller.closeCamera()
    }

    companion object {
        fun create(
            textureView: TextureView,
            lifecycle: Lifecycle,
            display: Display,
            context: Context,
            analyzer: BarcodeAnalyzer
        ): CameraSourceManager {
            // The preview view follows the screen's lifecycle (it reports its surface on start).
            if (textureView is LifecycleObserver) lifecycle.addObserver(textureView)
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            return CameraSourceManager(Camera2Controller(cameraManager, display, analyzer))
        }

        /** Limits scanning to the view finder's frame once the view finder has been drawn. */
        fun bindViewFinder(viewFinderView: ViewFinderView, analyzer: BarcodeAnalyzer) {
            viewFinderView.viewReady = { ready ->
                if (ready) {
                    analyzer.configureViewFinder(
                        viewFinderView.viewFinderRect,
                        Size(viewFinderView.width, viewFinderView.height),
                        viewFinderView.display?.rotation ?: 0
                    )
                }
            }
        }
    }
}
