/*
 * Carries a media upload through its second step. When the upload form arrives, it sends the file
 * with that form and hands the part index, part count and outer callback on to
 * MediaUploadCallback. Failing to get the form fails the outer callback directly.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.data.model.MediaUploadResponse

internal class MediaUploadCallback2(
    private val apiManager: UjetApiClient,
    private val mediaFile: MediaFile,
    private val fileName: String,
    private val partIndex: Int,
    private val partCount: Int,
    private val callback: TaskCallback<MediaUploadResponse>
) :
    TaskCallback<UploadForm> {

    override fun onTaskSuccess(presignedPost: UploadForm) {
        apiManager.uploadFile(
            presignedPost, MediaUpload(mediaFile),
            MediaUploadCallback(
                apiManager, fileName,
                partIndex, presignedPost,
                partCount, callback
            )
        )
    }

    override fun onTaskFailure() {
        callback.onTaskFailure()
    }
}
