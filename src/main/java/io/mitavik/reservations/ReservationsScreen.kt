/*
 * Names the three reservations screens: Router, NewSearch and Map.
 */
package io.mitavik.reservations

enum class ReservationsScreen {
    Router,
    NewSearch,
    Map
}
