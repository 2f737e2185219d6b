/*
 * Kinds of location; Gson reads and writes each one by its annotated name, which typeName repeats.
 */
package io.mitavik.map.ui.zone

import com.google.gson.annotations.SerializedName

enum class LocationType(val typeName: String) {
    @SerializedName("")
    UNDEFINED(""),

    @SerializedName("Reservation")
    RESERVATION("Reservation"),

    @SerializedName("OnStreet")
    ON_STREET("OnStreet"),

    @SerializedName("Garage")
    GARAGE("Garage")
}
