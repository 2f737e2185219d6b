/*
 * Sends each analytics event to every tracker client along with the static properties registered
 * so far. Clients are called in the order they were passed to the constructor.
 */
package tracking

import analytics.events.AnalyticsEvent
import tracing.newTracedRef
import tracing.update
import util.toSnapshotList
import kotlin.reflect.KClass

class EventTracker(
  private vararg val trackerClients: TrackerClient,
) : EventListener2 {
  companion object
  /**
   * Keyed by EventParams subclass, so registering a second property of the same subclass replaces
   * the earlier one.
   */
  private val propertiesState = newTracedRef(mapOf<KClass<out EventParams>, EventParams>())

  override fun onEvent(event: AnalyticsEvent) {
    // Rebuilt for each event from the map's current values.
    val staticProperties = StaticProperties(propertiesState.value.values.toSnapshotList())
    for (client in trackerClients) {
      client.onEvent(event, staticProperties)
    }
  }

  fun registerStaticProperty(property: EventParams) {
    // The state is updated before clients are notified, so an event sent afterwards already
    // carries the new property.
    propertiesState.update { currentMap ->
      currentMap + (property::class to property)
    }
    for (client in trackerClients) {
      client.onStaticProperty(property)
    }
  }
}
