/*
 * Base class supplying a mutable enabled flag, which stays false until a subclass sets it.
 */
package app.parking.info

open class FlaggedParkState {
    var enabled: Boolean = false
}
