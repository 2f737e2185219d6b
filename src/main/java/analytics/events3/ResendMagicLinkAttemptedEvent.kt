package analytics.events3

import analytics.core.TrackingEvent

/**
 * RESEND_MAGIC_LINK_ATTEMPTED
 * User indicates they want us to resend a magic link.
 *
 */
data class ResendMagicLinkAttemptedEvent(
    override val eventId: String = "Resend Magic Link Attempted"
) : TrackingEvent
