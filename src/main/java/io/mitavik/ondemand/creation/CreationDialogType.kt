/*
 * Enumerates six dialog kinds for the creation package, NONE among them.
 */
package io.mitavik.ondemand.creation

enum class CreationDialogType {
    NONE,
    SIGNAGE_ZONES,
    FREE_PARKING,
    RESTRICTIONS,
    TICKET_TAKEOVER_ERROR,
    LOCATION_WARNING
}
