/*
 * Bridges AnalyticsHub events to the tracking EventListener2. Three event types are mapped to
 * their counterparts in the analytics.events set and sent through onEvent, and every other event
 * is dropped. Neither the log type nor the context parameters are read, so a matching event of any
 * AnalyticsLogType reaches the tracker.
 */
package app.analytics2

import analytics.core.TrackingEvent
import analytics.events.AppStartedEvent
import analytics.events.LoginSucceededEvent
import analytics.events.ParkingStartedEvent
import analytics.events3.AppOpenEvent
import analytics.events3.LogInSuccessEvent
import analytics.events3.ZoneTransactionSuccessEvent
import app.analytics.AnalyticsSink
import io.mitavik.analytics.logging.AnalyticsLogType
import tracking.EventListener2

class EventTrackerLogger(private val tracker: EventListener2) : AnalyticsSink() {

    override fun setScreen(screenKey: String, screenValue: String) {
        // not implemented
    }

    override fun logEvent(
        type: AnalyticsLogType,
        event: TrackingEvent,
        contextParam: Map<String, Any?>?
    ) {
        when (event) {
            is AppOpenEvent  -> {
                tracker.onEvent(AppStartedEvent.create())
            }
            is ZoneTransactionSuccessEvent -> {
                // The parking event is built from fixed arguments with an App origin, so nothing
                // from the zone transaction itself is forwarded.
                tracker.onEvent(
                    ParkingStartedEvent.create(
                        false, 0L, 0L, null, null, 0L, null, null, "", null,
                        ParkingStartedEvent.OriginSource.App, false
                    )
                )
            }
            is LogInSuccessEvent -> {
                tracker.onEvent(LoginSucceededEvent.create(null))
            }
            else -> {}
        }
    }

    override fun setUserEmail(userId: String?, email: String) {
        // not implemented
    }
}
