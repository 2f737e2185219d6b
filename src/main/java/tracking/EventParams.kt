/*
 * Typed bundles of analytics properties, each fixing its property list when constructed.
 */
package tracking

import analytics.events.EventProperty

sealed class EventParams(
  val params: List<EventProperty>,
) {
  /**
   * Exposes the partner as one enum property keyed application-name.
   */
  data class ApplicationName(
    val applicationName: ParkingPartner,
  ) : EventParams(listOf(EventProperty.EnumEventProperty("application-name", applicationName)))
}
