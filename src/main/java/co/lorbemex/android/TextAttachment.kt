/*
 * A TEXT-type task item whose state is kept in the cache file attachTextCache.json, which is also
 * its key. selectWith records the notification time that isAvailable checks. refresh reloads all
 * four fields from the cache, and select deletes the cache file.
 */
package co.lorbemex.android

import android.text.TextUtils
import co.lorbemex.android.commons.libs.uson.SerializedName

class TextAttachment : TaskItem() {
    @SerializedName("text")
    var text: String = ""

    @SerializedName("notified_at")
    var notifiedAt: String? = null
        private set

    @SerializedName("ended_at")
    var endedAt: String? = null

    @SerializedName("status")
    var status: String? = null
    override val result: RequestType
        get() = RequestType.TEXT

    override fun selectWith(notifiedTime: String) {
        notifiedAt = notifiedTime
    }

    /**
     * Available only after a non-empty notification time has been set, by selectWith or by
     * refresh.
     */
    override fun isAvailable(): Boolean = !TextUtils.isEmpty(notifiedAt)

    val cacheFilePath: String
        get() = "attachTextCache.json"

    override fun getKey(): String = cacheFilePath

    public override fun refresh() {
        val savedCache: TextAttachment? = SmartActionManager.loadSmartActionCache(
            TextAttachment::class.java,
            this, cacheFilePath
        ) as TextAttachment?
        text = savedCache?.text ?: ""
        notifiedAt = savedCache?.notifiedAt
        endedAt = savedCache?.endedAt
        status = savedCache?.status
    }

    override fun select() {
        SmartActionManager.deleteSmartActionCache(this, cacheFilePath, null)
    }
}
