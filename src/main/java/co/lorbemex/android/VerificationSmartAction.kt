/*
 * Holds the verification smart action's state, cached in a file named by cacheFilePath, which also
 * serves as its key.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

class VerificationSmartAction(
    private val cacheFilePath: String = "verificationCache.json"
) : TaskItem() {

    @SerializedName("verified")
    var verified = false
        private set

    @SerializedName("status")
    var status: String? = null

    @SerializedName("notified_at")
    var notifiedAt: String? = null
        private set

    @SerializedName("ended_at")
    var endedAt: String? = null

    override val result: RequestType get() = RequestType.VERIFY

    override fun getKey() = cacheFilePath

    /**
     * Copies every field from the cache; when nothing loads, verified becomes false and the
     * strings become null.
     */
    override fun refresh() {
        (SmartActionManager.loadSmartActionCache(
            VerificationSmartAction::class.java,
            this,
            cacheFilePath
        ) as VerificationSmartAction?).let { verificationData ->
            verified = verificationData?.verified ?: false
            notifiedAt = verificationData?.notifiedAt
            endedAt = verificationData?.endedAt
            status = verificationData?.status
        }
    }

    override fun select() {
        // Deletes the cache file; the in-memory fields are left as they are.
        SmartActionManager.deleteSmartActionCache(this, cacheFilePath, null)
    }

    override fun selectWith(notifiedTime: String) {
        notifiedAt = notifiedTime
    }

    /**
     * Available only once a non-empty notifiedAt is set, by selectWith or refresh.
     */
    override fun isAvailable(): Boolean {
        return notifiedAt?.isNotEmpty() ?: false
    }

    fun markVerified() {
        verified = true
    }
}
