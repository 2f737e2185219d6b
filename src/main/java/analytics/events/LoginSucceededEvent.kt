/*
 * Analytics event "login-succeeded" whose only property is the operating country, included only
 * when one was supplied.
 */
package analytics.events

/// Login Succeeded
class LoginSucceededEvent private constructor(
    private val operatingCountry: String?
) : AnalyticsEvent {
    override val name: String
        get() = "login-succeeded"

    override fun getProperties(): Map<String, EventProperty> {
        val properties = mutableMapOf<String, EventProperty>()

        // A null country leaves the map empty rather than adding a blank or null entry.
        operatingCountry?.let { value ->
            val key = "operating-country"
            properties[key] = EventProperty.StringEventProperty(key, value)
        }

        return properties
    }

    companion object Factory {
        fun create(operatingCountry: String?): LoginSucceededEvent {
            return LoginSucceededEvent(operatingCountry)
        }
    }
}
