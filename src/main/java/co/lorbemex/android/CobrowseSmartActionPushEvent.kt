/*
 * Holds the data of a cobrowse smart action push and exposes it through MediaInfo's getters, which
 * return the stored fields without any change.
 */
package co.lorbemex.android

internal data class CobrowseSmartActionPushEvent(
    val smartActionId: Int,
    val communicationType: CommunicationType,
    val communicationId: Int,
    val message: String,
): MediaInfo {

    /**
     * The smart action id comes back as the photo count; getVideoCount returns the communication
     * id.
     */
    override fun getPhotoCount(): Int {
        return smartActionId
    }

    override fun getTitle(): String {
        return message
    }

    override fun getVideoCount(): Int {
        return communicationId
    }

    override fun getMedia(): CommunicationType {
        return communicationType
    }
}
