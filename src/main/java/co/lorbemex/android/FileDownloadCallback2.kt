/*
 * Reports the outcome of a file download to AudibleMessageDownloader: success stores the file name
 * and sets thirdStatus to 3, failure sets 4, and both then call processFinalStage.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class FileDownloadCallback2(private val target: AudibleMessageDownloader) :
    TaskCallback<String> {
    override fun onTaskSuccess(fileName: String) {
        target.thirdKey = fileName
        target.thirdStatus = 3
        target.processFinalStage()
    }

    override fun onTaskFailure() {
        target.thirdStatus = 4
        target.processFinalStage()
    }
}
