package app.analytics2

import analytics.events.EventProperty
import tracking.NameFormatter

object AnalyticsPropertyMapper {
    fun toAnalyticsPair(
        eventProperty: EventProperty,
        eventNameTransformer: NameFormatter,
    ): Pair<String, Any?> = when (eventProperty) {
        is EventProperty.StringProperty -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.EnumProperty -> {
            // The application name value is passed on without formatting
            val property = if(eventProperty.key == "application-name") {
                // Only the key is formatted here; the enum value is passed through raw.
                eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value.value
            } else {
                eventNameTransformer.formatPropertyName(eventProperty.key) to eventNameTransformer.formatEnumName(eventProperty.value.value)
            }
            property
        }
        is EventProperty.BoolProperty -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.DoubleProperty -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.Int64Property -> eventNameTransformer.formatPropertyName(eventProperty.key) to eventProperty.value
        is EventProperty.ListProperty -> {
            val key = eventNameTransformer.formatPropertyName(eventProperty.key)
            // Nested values are sent as a map keyed by the raw, unformatted keys; a duplicate key
            // keeps the last value.
            val map = eventProperty.value.associate {
                // A nested list property throws, so lists cannot be nested.
                it.key to when (it) {
                    is EventProperty.BoolProperty -> it.value
                    is EventProperty.DoubleProperty -> it.value
                    is EventProperty.Int64Property -> it.value
                    is EventProperty.ListProperty -> TODO("Not supported")
                    is EventProperty.StringProperty -> it.value
                    is EventProperty.EnumProperty -> it.value.value
                }
            }
            key to map
        }
    }
}
