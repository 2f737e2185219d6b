/*
 * A single-method callback that receives each analytics event as it is emitted.
 */
package tracking

import analytics.events.AnalyticsEvent

fun interface EventListener2 {
  fun onEvent(event: AnalyticsEvent)
}
