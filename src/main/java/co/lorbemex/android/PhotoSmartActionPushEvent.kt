/*
 * Value object for a photo smart-action push event, exposed through MediaInfo. Equality, hashing
 * and the text form all cover the same four constructor fields.
 */
package co.lorbemex.android

class PhotoSmartActionPushEvent(
    val smartActionId: Int,
    val communicationType: CommunicationType,
    val communicationId: Int,
    val message: String
) : MediaInfo {

    /**
     * MediaInfo getters map onto constructor fields: the photo count is smartActionId, the video
     * count is communicationId, the title is message and the media is communicationType.
     */
    override fun getPhotoCount(): Int = smartActionId

    override fun getVideoCount(): Int = communicationId

    override fun getTitle(): String = message

    override fun getMedia(): CommunicationType = communicationType


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoSmartActionPushEvent) return false

        if (smartActionId != other.smartActionId) return false
        if (communicationType != other.communicationType) return false
        if (communicationId != other.communicationId) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // 31-multiplier hash over the same fields that equals compares, so equal events always
        // produce the same hash.
        var result = smartActionId
        result = 31 * result + communicationType.hashCode()
        result = 31 * result + communicationId
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhotoSmartActionPushEvent(smartActionId=$smartActionId, communicationType=$communicationType," +
                " communicationId=$communicationId, message=$message)"
    }


}
