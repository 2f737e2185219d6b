/*
 * A property-less tracking event, sending nothing beyond its eventId.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ViewOnboardingScreen3Event(
    override val eventId: String = "View Onboarding Screen 3"
) : TrackingEvent
