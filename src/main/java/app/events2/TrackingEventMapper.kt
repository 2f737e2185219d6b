/*
 * Narrows EventMapper to tracing events, mapping one Event to another.
 */
package app.events2

import tracing2.Event

interface TrackingEventMapper : EventMapper<Event> {

    override fun map(t: Event): Event
}
