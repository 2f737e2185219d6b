/*
 * Fans each analytics call out to every registered sink, in the order the sinks were added.
 * Registration copies the list into a fresh array under a lock, and each log method reads that
 * array once without locking, so a sink added mid-loop is only seen on the next call. The shown
 * code has no way to remove a sink.
 */
package app.analytics

import analytics.core.PropertiedTrackingEvent
import analytics.core.TrackingEvent
import io.mitavik.analytics.logging.AnalyticsLogType

object AnalyticsHub : AnalyticsSink() {
    /**
     * Only written inside synchronized(listeners); readers never touch it directly.
     */
    private val listeners = ArrayList<AnalyticsSink>()
    /**
     * Volatile so that logging threads see the newest array that addSink published, without taking
     * the lock.
     */
    @Volatile
    private var snapshot = emptyArray<AnalyticsSink>()

    @JvmStatic
    fun addSink(cassetteTape: AnalyticsSink) {
        // The hub forwards to every sink, so adding itself would make each call recurse into
        // itself.
        if (cassetteTape == AnalyticsHub) {
            throw IllegalArgumentException("Cannot insert Analog into itself.")
        }
        synchronized(listeners) {
            // Duplicates are not checked, so a sink added twice receives every event twice.
            listeners.add(cassetteTape)
            // A new array is built on each add, so an array already read by a logging loop never
            // changes under it.
            snapshot = listeners.toTypedArray()
        }
    }

    override fun logAbTest(event: TrackingEvent) {
        // Reading the field once lets the whole loop use a single consistent array.
        val sinks = snapshot
        for (sink in sinks) {
            sink.logAbTest(event)
        }
    }

    override fun logMarketing(event: PropertiedTrackingEvent) {
        val sinks = snapshot
        for (sink in sinks) {
            sink.logMarketing(event)
        }
    }

    override fun logProductWithParams(event: PropertiedTrackingEvent) {
        val sinks = snapshot
        for (sink in sinks) {
            sink.logProductWithParams(event)
        }
    }

    override fun logProduct(event: TrackingEvent) {
        val sinks = snapshot
        for (sink in sinks) {
            sink.logProduct(event)
        }
    }

    override fun logRevenue(event: PropertiedTrackingEvent) {
        val sinks = snapshot
        for (sink in sinks) {
            sink.logRevenue(event)
        }
    }

    override fun logEvent(type: AnalyticsLogType, event: TrackingEvent, map: Map<String, Any?>?) {
        val sinks = snapshot
        for (sink in sinks) {
            sink.logEvent(type, event, map)
        }
    }

    override fun setScreen(screenKey: String, screenValue: String) {
        val sinks = snapshot
        for (sink in sinks) {
            sink.setScreen(screenKey, screenValue)
        }
    }

    override fun setUserEmail(userId: String?, email: String) {
        val sinks = snapshot
        for (sink in sinks) {
            sink.setUserEmail(userId, email)
        }
    }
}
