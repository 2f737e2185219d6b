/*
 * Waits on a shared countdown before uploading a batch of photos, then either fails the whole
 * batch or posts every prepared file path in one request and records the outcome for each file.
 * Each run decrements the shared counter, and only the run that brings it to zero or below goes
 * on, so several runnables can share one counter and one set of collections. mPathToMedia keys
 * become the request's photo paths and map response paths back to files. mRemainingFiles starts as
 * the whole batch and ends holding only the files that failed. Every outcome updates stored file
 * status, reports a smart action and notifies the upload listener.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.data.model.MediaUploadResponse
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class MediaUploadRunnable(
    val mMediaUploader: MediaUploader,
    val mPendingCount: AtomicInteger,
    val mPathToMedia: HashMap<String, MediaFile>,
    val mRemainingFiles: ArrayList<MediaFile>,
    val mType: String,
    val mCommunication: Communication,
    val mSmartActionId: Int
) : Runnable {

    override fun run() {
        // Skip until all pending requests answer back
        if (mPendingCount.decrementAndGet() > 0) {
            return
        }

        // Mark as failed and bail out.
        if (mPathToMedia.isEmpty()) {
            for (mediaFile in mRemainingFiles) {
                // The repository is reloaded for each file before the edit and saved right after
                // it, so each status change is written against the latest stored list. Files are
                // matched by localId, not by reference.
                val repository = mMediaUploader.mediaFileRepository
                repository.loadFiles()
                for (storedFile in repository.mediaFiles) {
                    if (mediaFile.localId == storedFile.localId) {
                        storedFile.status = MediaFile.Status.Failed
                    }
                }
                repository.saveFiles()
            }
            mMediaUploader.mediaFileRepository.reportSmartAction(mType, 0, "failed")
            mMediaUploader.uploadListener?.onUploadedWithFailures(arrayOf(), mRemainingFiles.toTypedArray())
            return
        }

        val mediaUploadCallback = object : TaskCallback<Array<MediaUploadResponse>> {
            // When the request fails nothing is uploaded, so the whole remaining list is marked
            // Failed, the same as in the empty-path case.
            override fun onTaskFailure() {
                for (mediaFile in mRemainingFiles) {
                    val repository = mMediaUploader.mediaFileRepository
                    repository.loadFiles()
                    for (storedFile in repository.mediaFiles) {
                        if (mediaFile.localId == storedFile.localId) {
                            storedFile.status = MediaFile.Status.Failed
                        }
                    }
                    repository.saveFiles()
                }
                mMediaUploader.mediaFileRepository.reportSmartAction(mType, 0, "failed")
                mMediaUploader.uploadListener?.onUploadedWithFailures(
                    arrayOf(),
                    mRemainingFiles.toTypedArray()
                )
            }

            override fun onTaskSuccess(responses: Array<MediaUploadResponse>) {
                val mediaFiles = ArrayList<MediaFile>()
                for (media in responses) {
                    // A response whose path is not a key of mPathToMedia is ignored, and its file
                    // stays in mRemainingFiles.
                    val mediaFile = mPathToMedia[media.path] ?: continue
                    val repository = mMediaUploader.mediaFileRepository
                    val mediaId = media.mediaId
                    repository.loadFiles()
                    for (storedFile in repository.mediaFiles) {
                        if (mediaFile.localId == storedFile.localId) {
                            storedFile.mediaId = mediaId
                            storedFile.status = MediaFile.Status.Uploaded
                        }
                    }
                    repository.saveFiles()
                    mediaFiles.add(mediaFile)
                    // Removing matched files from the shared list is what leaves only failures for
                    // the loop below. For example, with a->A and b->B, remaining [A, B, C] and a
                    // response for a only, A is stored as Uploaded with its mediaId and B and C
                    // end up Failed.
                    mRemainingFiles.remove(mediaFile)
                }
                // Both reports can fire for one batch: in the example above, "finished" is sent
                // with 1 and then "failed" is sent with 0.
                if (!mediaFiles.isEmpty()) {
                    mMediaUploader.mediaFileRepository.reportSmartAction(
                        mType,
                        mediaFiles.size,
                        "finished"
                    )
                }
                if (!mRemainingFiles.isEmpty()) {
                    mMediaUploader.mediaFileRepository.reportSmartAction(mType, 0, "failed")
                }
                for (mediaFile in mRemainingFiles) {
                    val repository = mMediaUploader.mediaFileRepository
                    repository.loadFiles()
                    for (storedFile in repository.mediaFiles) {
                        if (mediaFile.localId == storedFile.localId) {
                            storedFile.status = MediaFile.Status.Failed
                        }
                    }
                    repository.saveFiles()
                }
                mMediaUploader.uploadListener?.onUploadedWithFailures(
                    mediaFiles.toTypedArray(),
                    mRemainingFiles.toTypedArray()
                )
            }
        }
        val paths = mPathToMedia.keys
        val imageAttachmentPayload = ImageAttachmentPayload()
        // A smartActionId of zero or less is left unset on the payload.
        if (mSmartActionId > 0) {
            imageAttachmentPayload.smartActionId = mSmartActionId
        }
        imageAttachmentPayload.photo = ArrayList()
        // One PhotoPayload per path key, each tagged with mType, which is also set on the outer
        // payload.
        for (path in paths) {
            val photoPayload = ImageAttachmentPayload.PhotoPayload()
            photoPayload.path = path
            photoPayload.photoType = mType
            imageAttachmentPayload.photo?.add(photoPayload)
        }
        imageAttachmentPayload.multiple = true
        imageAttachmentPayload.photoType = mType
        // The request path becomes {status text}/{communication id}/photos and the serialized
        // payload is the body. The !! throws a NullPointerException if getStatusText returns null,
        // before anything is enqueued.
        mMediaUploader.apiClient.apiRunner.enqueue(
            HttpRequest2.Builder(
                mMediaUploader.apiClient.baseUrl,
                "{commType}/{commId}/{mediaType}",
                HttpMethod.Post
            )
                .pathParam(mCommunication.getStatusText()!!, "commType")
                .pathParam(mCommunication.id, "commId")
                .pathParam("photos", "mediaType")
                .body(
                    mMediaUploader.apiClient.serializer.serialize(
                        imageAttachmentPayload
                    )
                )
                .build(), Array<MediaUploadResponse>::class.java,
            TaskCallbackAdapter(mediaUploadCallback)
        )
    }
}
