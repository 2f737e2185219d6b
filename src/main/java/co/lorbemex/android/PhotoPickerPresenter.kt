/*
 * Sets the photo picker view's loading and enabled state from the photo files that a
 * MediaUploadRepository holds as Selected or Pending. refresh passes on to updatePhotos when a
 * repository is present, and updatePhotos does nothing while the view is inactive.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.MediaFile

class PhotoPickerPresenter(
    val repository: MediaUploadRepository?,
    val view: ChatViewContract
) {

    fun updatePhotos() {
        if (!view.isActive) {
            return
        }
        val filesToUpload = mutableListOf<MediaFile>()
        filesToUpload.addAll(
            repository?.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo) ?: emptyList()
        )
        filesToUpload.addAll(
            repository?.filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Photo) ?: emptyList()
        )
        // The loading state is shown only while at least one photo is Selected or Pending. A null
        // repository gives an empty list and so clears the loading state.
        if (filesToUpload.size > 0) {
            view.setLoadingState(true)
            if (repository == null) {
                return
            }

            // Include pending files as they'll get uploaded after current selection process
            repository.loadFiles()
            // This count is taken after loadFiles, unlike the one above. Four or more photos
            // disable the picker: three selected and one pending give 4 and disable it, while
            // three in total leave it enabled.
            val isFull = 4 <= repository.filesByStatusesAndType(
                listOf(MediaFile.Status.Selected, MediaFile.Status.Pending),
                MediaFile.Type.Photo
            ).size
            Logger2.debug("is full : %s", isFull)
            if (isFull) {
                view.setEnabledState(false)
            } else {
                // This list only feeds the debug log line.
                val photoFiles = mutableListOf<MediaFile>()
                photoFiles.addAll(
                    repository?.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo) ?: emptyList()
                )
                photoFiles.addAll(
                    repository?.filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Photo) ?: emptyList()
                )
                Logger2.debug("photo number : %d", photoFiles.size)
                view.setEnabledState(true)
            }
        } else {
            view.setLoadingState(false)
        }
    }

    fun refresh() {
        // Without a repository the view is shown and smart action listeners are notified, instead
        // of photos being updated.
        if (repository == null) {
            // Clear previous list of uploaded photos, if any
            repository?.removeByStatus(MediaFile.Status.Selected)
            SmartActionManager.notifySmartActionsChanged()
            if (view.isActive) {
                view.setVisibleState(true)
            }
            return
        }
        updatePhotos()
    }
}
