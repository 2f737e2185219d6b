/*
 * Photo-request smart action whose state persists in a JSON cache file, whose name also serves as
 * its key. refresh reloads images, timestamps and status from that cache through
 * SmartActionManager, and select deletes the cache along with the images. The action becomes
 * available once selectWith sets a notification time, and markCanceled records a canceled status
 * with its end time.
 */
package co.lorbemex.android

import android.content.Context

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.uson.SerializedName
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity

internal class PhotoSmartAction : TaskItem() {

    val cacheFilePath: String

    @SerializedName("status")
    var status: String? = null
    @SerializedName("notified_at")
    var notifiedAt: String? = null
        private set
    @SerializedName("ended_at")
    var endedAt: String? = null
    @SerializedName("images")
    var images: MutableList<Attachment>

    init {
        cacheFilePath = "attachPhotosCache.json"
        images = ArrayList()
    }

    override fun refresh() {
        val cache: PhotoSmartAction? =
            SmartActionManager.loadSmartActionCache(PhotoSmartAction::class.java, this, cacheFilePath)
        // With no cache, every field resets to empty or null.
        images = cache?.images ?: ArrayList()
        notifiedAt = cache?.notifiedAt
        endedAt = cache?.endedAt
        status = cache?.status
    }

    override fun getKey(): String = cacheFilePath

    override fun select() {
        SmartActionManager.deleteSmartActionCache(this, cacheFilePath, images)
    }

    override fun selectWith(notifiedTime: String) {
        notifiedAt = notifiedTime
    }

    override val result
        get() = RequestType.PHOTO

    override fun isAvailable(): Boolean = !notifiedAt.isNullOrEmpty()

    fun markCanceled(canceledTime: String?) {
        status = "canceled"
        endedAt = canceledTime
    }

    fun addMediaFiles(selectedMedia: List<MediaFile>) {
        for (media in selectedMedia) {
            // Removes each attachment whose file matches a selected media filename.
            images.removeAll {
                it.file == media.filename
            }
        }
        // isCompleted is true only if attachments remain after the removal.
        isCompleted = images.isNotEmpty()
    }

    /**
     * Opens the smart action screen for this photo request of the given communication.
     */
    fun execute(context: Context, communicationType: CommunicationType) {
        SmartActionActivity.SmartActionLauncher.launch(context, communicationType, this)
    }
}
