/*
 * Drives the video preview: removeVideos drops uploaded and stored video files, and
 * showMediaPreview shows the first selected or pending video, or closes the preview when none
 * remain.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.MediaFile

class MediaUploadPresenter(
    val uploadRepository: MediaUploadRepository?,
    val view: VideoPreviewView
) {
    var currentMedia: MediaFile? = null

    fun removeVideos() {
        SmartActionManager.removeUploadedMedia(RequestType.VIDEO, 0)
        uploadRepository?.discardFiles(MediaFile.Type.Video)
        SmartActionManager.notifySmartActionsChanged()
    }

    fun showMediaPreview() {
        val files: MutableList<MediaFile> = ArrayList()

        // Selected videos come before pending ones, so a selected file is previewed first.
        with(SmartActionManager.uploadRepository) {
            files.addAll(filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Video))
            files.addAll(filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Video))
        }

        if (files.isEmpty()) {
            if (view.isActive()) {
                view.close()
            }
            return
        }

        currentMedia = files[0]

        // Keeps only the part after the last slash, for example dir/clip.mp4 becomes clip.mp4;
        // with no slash, -1 + 1 gives 0 and the whole name is kept.
        if (view.isActive()) {
            // file name without its directory part
            val originalFileName =
                currentMedia?.originalFilename?.substring(
                    currentMedia?.originalFilename?.lastIndexOf(
                        "/"
                    )!!
                        +
                        1
                )
            view.showPreview(currentMedia?.thumbnailFilename, originalFileName)
        }
    }
}
