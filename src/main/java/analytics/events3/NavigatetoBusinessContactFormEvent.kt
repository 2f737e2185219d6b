/*
 * Property-free tracking event for opening the business contact form; eventName returns eventId
 * unchanged.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class NavigatetoBusinessContactFormEvent (
    override val eventId: String = "Navigate to Business Contact Form",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
