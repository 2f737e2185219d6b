package io.mitavik.map.networking.models.display

import com.google.gson.annotations.SerializedName as c_2

enum class Allowance {
    /**
     * An empty string on the wire also deserializes to UNKNOWN.
     */
    @c_2(value = "UNKNOWN", alternate = [""]) UNKNOWN,
    @c_2("OPEN") OPEN,
    @c_2("CLOSED") CLOSED;
}
