/*
 * Smart action cache for video attachments, serialized under its cache file name through
 * SmartActionManager. refresh replaces every field with the stored copy, select deletes the stored
 * cache along with the videos, and availability depends only on notifiedAt having been set by
 * selectWith.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.uson.SerializedName

internal class VideoAttachments : TaskItem() {

    val cacheFileName: String = "attachVideosCache.json"

    @SerializedName("status")
    var status: String? = null

    @SerializedName("videos")
    var videos: MutableList<Attachment> = mutableListOf()

    @SerializedName("notified_at")
    var notifiedAt: String? = null

    @SerializedName("ended_at")
    var endedAt: String? = null

    override val result: RequestType get() = RequestType.VIDEO

    override fun getKey(): String = cacheFileName

    override fun selectWith(notifiedTime: String) {
        this.notifiedAt = notifiedTime
    }

    override fun isAvailable(): Boolean {
        // A null or empty notifiedAt counts as unavailable.
        return !notifiedAt.isNullOrEmpty()
    }

    fun markCanceled(at: String) {
        status = "canceled"
        endedAt = at
    }

    override fun select() {
        SmartActionManager.deleteSmartActionCache(this, cacheFileName, videos)
    }

    override fun refresh() {
        val loadedCache = SmartActionManager.loadSmartActionCache(
            VideoAttachments::class.java, this, cacheFileName) as VideoAttachments?
        videos = loadedCache?.videos ?: mutableListOf()
        notifiedAt = loadedCache?.notifiedAt
        endedAt = loadedCache?.endedAt
        status = loadedCache?.status
    }

    internal fun addSelectedMedia(files: List<MediaFile>) {
        // Attachments are matched to files by filename, and the item is marked completed only
        // while some attachments remain.
        files.forEach { file -> videos.removeAll { attachment -> attachment.file == file.filename } }
        setCompleted(!videos.isNullOrEmpty())
    }

}
