/*
 * Analytics event named "app-started" that carries no properties and can be built only through the
 * companion's create factory.
 */
package analytics.events

/// App Started
class AppStartedEvent private constructor() : AnalyticsEvent {
    override val name: String
        get() = "app-started"

    override fun getProperties(): Map<String, EventProperty> = emptyMap()

    companion object Factory {
        fun create(): AppStartedEvent {
            return AppStartedEvent()
        }
    }
}
