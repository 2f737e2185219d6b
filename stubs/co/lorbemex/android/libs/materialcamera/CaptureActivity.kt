// Stand-in for the MaterialCamera capture screen (com.afollestad:material-camera, bundled in the SDK
// as co.lorbemex.android.libs.materialcamera; not on Maven Central). The camera is a device, so
// this activity takes no picture: it hands back the capture a test has put in [nextCapture],
// copied into the "save_dir" the SDK asks for, as the file Uri of a RESULT_OK result; without one
// it answers RESULT_CANCELED. Extras read: save_dir, still_shot.
package co.lorbemex.android.libs.materialcamera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File

open class CaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val capture = nextCapture
        val saveDir = intent.getStringExtra("save_dir")
        if (capture == null || saveDir == null) {
            setResult(RESULT_CANCELED)
        } else {
            nextCapture = null
            val stillShot = intent.getBooleanExtra("still_shot", false)
            val dir = File(saveDir).apply { mkdirs() }
            val file = File(dir, "capture_${System.currentTimeMillis()}" + if (stillShot) ".jpg" else ".mp4")
            capture.copyTo(file, overwrite = true)
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        finish()
    }

    companion object {
        /** The photo or video file the next capture gives back (made by the test). */
        @JvmStatic
        var nextCapture: File? = null
    }
}
