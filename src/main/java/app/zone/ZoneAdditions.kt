/*
 * Groups a zone's amenities and restrictions, each defaulting to an empty list.
 */
package app.zone

data class ZoneAdditions(val amenities: List<Amenity> = listOf(), val restrictions: List<Restriction> = listOf())
