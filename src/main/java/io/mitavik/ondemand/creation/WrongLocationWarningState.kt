/*
 * Lists which location warning to show, if any.
 */
package io.mitavik.ondemand.creation

enum class WrongLocationWarningState {
    NONE, WRONG_LOCATION, LOCATION_PERMISSIONS_DISABLED, GPS_OFF
}
