package co.lorbemex.android

/**
 * Immutable data class, so equality and hashing use all four fields.
 */
data class VideoSmartActionPushEvent(override val smartActionId: Int,
                                     override val communicationType: CommunicationType,
                                     override val communicationId: Int,
                                     override val message: String)
    : MediaInfo
