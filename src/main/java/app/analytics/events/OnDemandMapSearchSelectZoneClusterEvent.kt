/*
 * A tracking event whose one property is an optional cluster id, under a name that mirrors its id.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class OnDemandMapSearchSelectZoneClusterEvent(
    override val eventId: String = "ondemmapsearch_select_zonecluster",
    private val clusterId: String? = null
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    /**
     * The cluster_id key is present even when no id was given, mapped to null.
     */
    override val eventProperties get() = mapOf("cluster_id" to clusterId)
    override fun toString(): String {
        return "ondemmapsearch_select_zonecluster_event(eventId=$eventId, clusterId=$clusterId)"
    }
}
