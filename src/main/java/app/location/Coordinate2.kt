/*
 * Declares a coordinate whose latitude and longitude may each be null.
 */
package app.location

interface Coordinate2 {

    val latitude: Number?
    val longitude: Number?
}
