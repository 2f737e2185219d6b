/*
 * Records a download result on the downloader: the file name and status 3 on success, or status 4
 * on failure. Either way it then runs processSecondStage.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class SecondDownloadCallback(
    private val task: AudibleMessageDownloader
) : TaskCallback<String> {

    override fun onTaskSuccess(fileName: String) {
        task.secondKey = fileName
        task.secondStatus = 3
        task.processSecondStage()
    }

    override fun onTaskFailure() {
        task.secondStatus = 4
        task.processSecondStage()
    }
}
