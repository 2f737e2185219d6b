package co.lorbemex.android

/**
 * A text request pushed by the agent, in the MediaInfo shape of the other smart action push events:
 * photo count is the smart action id and video count the communication id.
 */
internal data class TextSmartActionPushEvent(
    val smartActionId: Int,
    val communicationType: CommunicationType,
    val communicationId: Int,
    val message: String,
) : MediaInfo {

    override fun getPhotoCount(): Int = smartActionId

    override fun getVideoCount(): Int = communicationId

    override fun getTitle(): String = message

    override fun getMedia(): CommunicationType = communicationType
}
