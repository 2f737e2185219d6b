/*
 * Closed set of typed analytics property values, each carrying the key it is stored under, where
 * ListProperty nests further properties and EnumEventProperty wraps an EventValue whose string
 * identifies the chosen case.
 */
package analytics.events

sealed interface EventProperty {
    val key: String

    data class BoolEventProperty(
        override val key: String,
        val value: Boolean
    ) : EventProperty

    data class DoubleEventProperty(
        override val key: String,
        val value: Double
    ) : EventProperty

    data class EnumEventProperty(
        override val key: String,
        val value: EventValue
    ) : EventProperty

    data class Int64EventProperty(
        override val key: String,
        val value: Long
    ) : EventProperty

    data class ListProperty(
        override val key: String,
        val value: List<EventProperty>
    ) : EventProperty

    data class StringEventProperty(
        override val key: String,
        val value: String
    ) : EventProperty
}
