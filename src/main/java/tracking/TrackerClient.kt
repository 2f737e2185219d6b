/*
 * The destination for tracked events and for static-property registrations.
 */
package tracking

import analytics.events.AnalyticsEvent

interface TrackerClient {
  fun onEvent(
    event: AnalyticsEvent,
    staticProperties: StaticProperties,
  )

  fun onStaticProperty(property: EventParams)
}
