/*
 * Holds a smart action push event's fields and exposes them through MediaInfo, mapping
 * smartActionId to photo count, communicationId to video count, message to title and
 * communicationType to media.
 */
package co.lorbemex.android

data class VerificationSmartActionPushEvent internal constructor(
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
