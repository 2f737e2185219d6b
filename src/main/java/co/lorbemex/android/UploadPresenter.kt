/*
 * Manages pending uploads for the chat view. deletePendingVideos cancels the video agent request,
 * drops every pending video from the stored queue, saves the queue and closes the view if it is
 * active.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.MediaFile

class UploadPresenter(private val uploadRepository: MediaUploadRepository,
                      val view: ChatView2,
                      private val useCaseHandler: UseCaseExecutor,
                      private val chooseLanguage: StartChatAction) {

    fun deletePendingVideos() {
        SmartActionManager.cancelAgentRequest("video")

        // Remove pending video file if exists
        val queue = uploadRepository

        val status = MediaFile.Status.Pending
        val type = MediaFile.Type.Video
        // Loading first makes the loop see the stored files, and saving afterwards persists the
        // removals.
        queue.loadFiles()
        val iterator = queue.mediaFiles.iterator()
        while (iterator.hasNext()) {
            val file = iterator.next()
            if (file.type == type &&
                    file.status == status) {
                queue.discardFile(file)
                // Removal goes through the iterator, since changing the collection directly inside
                // this loop would break the iteration.
                iterator.remove()
            }
        }
        queue.saveFiles()
        if (view.isActive) {
            view.close()
        }
    }

    fun stopIfActive() {
        if (view.isActive) {
            view.showErrorMessage()
        }
    }
}
