package co.lorbemex.android

/**
 * Equality and hashCode cover all four fields, as for any data class.
 */
data class VerificationSmartActionPushEvent internal constructor(
	override val smartActionId: Int,
	override val communicationType: CommunicationType,
	override val communicationId: Int,
	override val message: String,
) : SmartActionPushEvent
