/*
 * Feeds a file-name result into AudibleMessageDownloader's first stage: success stores the name
 * and sets status 3, failure sets 4, then both call processFirstStage.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class FileNameTaskCallback(private val owner: AudibleMessageDownloader) : TaskCallback<String> {

    override fun onTaskFailure() {
        owner.firstStatus = 4
        owner.processFirstStage()
    }

    override fun onTaskSuccess(fileName: String) {
        owner.firstKey = fileName
        owner.firstStatus = 3
        owner.processFirstStage()
    }
}
