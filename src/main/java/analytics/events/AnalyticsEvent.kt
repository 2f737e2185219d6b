/*
 * Contract for analytics events: a fixed name plus keyed, typed properties.
 */
package analytics.events

interface AnalyticsEvent {
    val name: String
    fun getProperties(): Map<String, EventProperty>
}
