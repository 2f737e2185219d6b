package tracking

/**
 * The static properties registered on an EventTracker at the moment an event is tracked.
 */
data class StaticProperties(
  val params: List<EventParams>,
)
