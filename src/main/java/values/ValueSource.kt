/*
 * Exposes an optional Float reading together with whether the source is active.
 */
package values

interface ValueSource {
    val reading: Float?
    val isActive: Boolean
}
