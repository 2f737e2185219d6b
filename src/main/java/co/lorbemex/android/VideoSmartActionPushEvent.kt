/*
 * Holds a smart action push event and exposes it as MediaInfo: photo count returns the action id,
 * video count the communication id, and title the message.
 */
package co.lorbemex.android

data class VideoSmartActionPushEvent(val smartActionId: Int,
                                     val communicationType: CommunicationType,
                                     val communicationId: Int,
                                     val message: String)
    : MediaInfo {
    override fun getPhotoCount(): Int = smartActionId

    override fun getVideoCount(): Int = communicationId

    override fun getTitle(): String = message

    override fun getMedia(): CommunicationType = communicationType
}
