// Stand-in for the Google code scanner (play-services-code-scanner's GmsBarcodeScanner, a Play
// services module that is not on Maven Central and needs the device's camera UI): only the calls the
// on-demand creation screen makes. A scan ends with the code handed to CodeScanner.deviceScan (as a
// user holding a ticket to the camera would), or fails as a cancelled scan when none is handed.
package codescanner

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import io.mitavik.cameraanalyzer.analyzers.Barcode

class CodeScannerOptions private constructor(val formats: List<Int>) {
    class Builder {
        private var formats: List<Int> = emptyList()
        fun setFormats(vararg formats: Int): Builder = apply { this.formats = formats.toList() }
        fun build(): CodeScannerOptions = CodeScannerOptions(formats)
    }
}

class CodeScanner internal constructor(private val options: CodeScannerOptions) {
    fun startScan(): Task<Barcode> {
        val scanned = deviceScan
        deviceScan = null
        return if (scanned != null && (options.formats.isEmpty() || scanned.format in options.formats)) {
            Tasks.forResult(scanned)
        } else {
            Tasks.forException(IllegalStateException("Scan cancelled"))
        }
    }

    companion object {
        /** The code the device's camera reads at the next scan. */
        @Volatile
        var deviceScan: Barcode? = null
    }
}

object CodeScannerFactory {
    fun create(context: Context, options: CodeScannerOptions): CodeScanner = CodeScanner(options)
}
