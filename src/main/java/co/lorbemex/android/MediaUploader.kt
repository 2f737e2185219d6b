/*
 * Uploads locally queued media files for a communication. uploadMedia gathers the pending and
 * failed files of one type, marks them Uploading, then enqueues one upload request per file.
 * Videos each get their own callback chain. Photos and screenshots share a counter and a map, so
 * one completion runnable can act on the whole batch. The listener's onUploaded is called as soon
 * as the requests are enqueued, not when they finish.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.MediaFile
import java.util.concurrent.atomic.AtomicInteger

class MediaUploader(
    val apiClient: UjetApiClient,
    val mediaFileRepository: MediaUploadRepository
) {

    /**
     * When null, uploadMedia skips its onUploaded notice.
     */
    var uploadListener: MediaUploadListener? = null

    fun uploadMedia(
        communication: Communication, type: MediaFile.Type,
        duration: Int
    ) {
        Logger2.verbose("Start uploading %s", type.name.lowercase())
        val uploadFiles = collectUploadFiles(type)
        // With nothing pending or failed of this type, no status changes and the listener is not
        // called.
        if (uploadFiles.isEmpty()) {
            return
        }
        // Files are marked Uploading before any request is enqueued, so a later uploadMedia call
        // for the same type no longer collects them as Pending or Failed.
        updateFileStatus(uploadFiles, MediaFile.Status.Uploading)

        if (type == MediaFile.Type.Video) {
            uploadFiles.forEach { file: MediaFile ->
                uploadVideo(communication, file, duration)
            }
        } else {
            // Every non-video type goes through the photo path: Photo gives "photo", and any other
            // type gives "screenshot".
            val photoType = getPhotoType(type)
            uploadPhotos(communication, photoType, uploadFiles, duration)
        }
        uploadListener?.onUploaded(uploadFiles.toTypedArray())
    }

    private fun updateFileStatus(files: List<MediaFile>, status: MediaFile.Status) {
        mediaFileRepository.loadFiles()
        files.forEach { it.status = status }
        mediaFileRepository.saveFiles()
    }

    private fun collectUploadFiles(type: MediaFile.Type): ArrayList<MediaFile> {
        // Pending files are listed before failed ones, so earlier failures are retried in the same
        // run.
        val pendingFiles = mediaFileRepository.filesByStatusAndType(MediaFile.Status.Pending, type)
        val failedFiles = mediaFileRepository.filesByStatusAndType(MediaFile.Status.Failed, type)
        val uploadFiles = ArrayList<MediaFile>()
        uploadFiles.addAll(pendingFiles)
        uploadFiles.addAll(failedFiles)
        return uploadFiles
    }

    private fun getPhotoType(type: MediaFile.Type) =
        if (type == MediaFile.Type.Photo) "photo" else "screenshot"

    private fun uploadVideo(
        communication: Communication, file: MediaFile,
        duration: Int
    ) {
        // A null status text throws NullPointerException here, before any request is built.
        val communicationType = communication.getStatusText()!!
        val communicationId = communication.id
        val videoCallback = MediaUploadCallback3(this, file)
        val uploadCallback = MediaUploadCallback2(
            apiClient, file, communicationType,
            communicationId, duration, videoCallback
        )
        // For example, status text T and id 12 resolve to T/12/videos/upload under the base URL.
        val request = HttpRequest2.Builder(apiClient.baseUrl, "{commType}/{commId}/{mediaType}/upload", HttpMethod.Post)
            .pathParam(communicationType, "commType")
            .pathParam(communicationId, "commId")
            .pathParam("videos", "mediaType")
            .build()
        // The response is parsed as UploadForm and handed to MediaUploadCallback2, together with
        // the file, communication values and duration.
        apiClient.apiRunner.enqueue(request, UploadForm::class.java, TaskCallbackAdapter(uploadCallback))
    }

    fun uploadPhotos(
        communication: Communication,
        mediaType: String,
        toUpload: ArrayList<MediaFile>,
        duration: Int
    ) {
        // The counter and map are shared by every per-file callback and the single completion
        // runnable. A batch of three files starts the counter at 3.
        val counter = AtomicInteger(toUpload.size)
        val files = HashMap<String, MediaFile>()
        val onComplete = MediaUploadRunnable(
            this, counter, files, toUpload,
            mediaType, communication, duration
        )
        // Each file gets its own request. Every request uses the photos media path, whatever
        // mediaType is.
        toUpload.forEach { file: MediaFile ->
            val communicationType = communication.getStatusText()!!
            val communicationId = communication.id
            val uploadCallback = MediaFileUploadCallback(files, file, onComplete)
            val presignedPostCb = PresignedPostCallback(apiClient, file, uploadCallback)
            val request = HttpRequest2.Builder(apiClient.baseUrl, "{commType}/{commId}/{mediaType}/upload", HttpMethod.Post)
                .pathParam(communicationType, "commType")
                .pathParam(communicationId, "commId")
                .pathParam("photos", "mediaType")
                .build()
            apiClient.apiRunner.enqueue(request, UploadForm::class.java, TaskCallbackAdapter(presignedPostCb))
        }
    }

    interface MediaUploadListener {
        fun onUploaded(files: Array<MediaFile>)
        fun onUploadedWithFailures(uploaded: Array<MediaFile>, failed: Array<MediaFile>)
    }
}
