/*
 * Chains an upload: once the upload form arrives, the media file is uploaded with it and the same
 * callback, and a failure to get the form goes straight to that callback.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.domain.MediaFile

class PresignedPostCallback(
    val apiManager: UjetApiClient,
    val mediaFile: MediaFile,
    val callback: MediaFileUploadCallback
) : TaskCallback<UploadForm> {
    override fun onTaskSuccess(presignedPost: UploadForm) {
        apiManager.uploadFile(presignedPost, MediaUpload(mediaFile), callback)
    }

    override fun onTaskFailure() {
        callback.onTaskFailure()
    }
}
