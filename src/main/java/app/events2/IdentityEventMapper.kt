package app.events2

import tracing2.Event

/**
 * Returns the tracking event unchanged.
 */
internal class IdentityEventMapper : TrackingEventMapper {

    /**
     * Passes every event through, so serialization sees the original event.
     */
    override fun map(t: Event): Event = t
}
