/*
 * Converts a tracking EventProperty into a key/value pair for Mixpanel: the key goes through the
 * supplied NameFormatter, and the value is unwrapped according to the property kind.
 * MixpanelTracker uses these pairs both for per-event properties and for super properties.
 */
package app.analytics2

import analytics.events.EventProperty
import tracking.NameFormatter

object AnalyticsPropertyMapper {
    fun toAnalyticsPair(
        eventProperty: EventProperty,
        eventNameTransformer: NameFormatter,
    ): Pair<String, Any?> = when (eventProperty) {
        is EventProperty.StringEventProperty -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.EnumEventProperty -> {
            // The application name value is passed on without formatting
            val property = if(eventProperty.key == "application-name") {
                eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value.value
            } else {
                // Every other enum value goes through formatEnumName, so its key and its value are
                // both shaped by the same formatter.
                eventNameTransformer.formatPropertyName(eventProperty.key) to eventNameTransformer.formatEnumName(eventProperty.value.value)
            }
            property
        }
        is EventProperty.BoolEventProperty -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.DoubleEventProperty -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.Int64EventProperty -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.ListProperty -> {
            val key = eventNameTransformer.formatPropertyName(eventProperty.key)
            // A list becomes a nested map under the formatted key. Unlike top-level properties,
            // child keys are not formatted and child enums keep their raw value. Duplicate child
            // keys collapse into one entry, and the last one wins because associate overwrites
            // earlier entries.
            val map = eventProperty.value.associate {
                it.key to when (it) {
                    is EventProperty.BoolEventProperty -> it.value
                    is EventProperty.DoubleEventProperty -> it.value
                    is EventProperty.Int64EventProperty -> it.value
                    is EventProperty.ListProperty -> TODO("Not supported")
                    is EventProperty.StringEventProperty -> it.value
                    is EventProperty.EnumEventProperty -> it.value.value
                }
            }
            key to map
        }
    }
}
