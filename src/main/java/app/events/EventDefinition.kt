package app.events

/**
 * Describes an event that may be raised on an [EventBus]
 *
 *   @see EventBus.raise
 */
@Suppress(
    "unused",
)
/**
 * The type parameter fixes the event type passed to raise.
 */
internal class EventDefinition<T>
