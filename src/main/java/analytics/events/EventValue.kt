/*
 * Supplies the string form of enum-like analytics values, which EnumEventProperty wraps.
 */
package analytics.events

interface EventValue {
    val value: String
}
