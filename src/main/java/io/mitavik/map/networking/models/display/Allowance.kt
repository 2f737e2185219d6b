/*
 * Allowance states Gson reads by name; UNKNOWN also accepts one alternate wire value.
 */
package io.mitavik.map.networking.models.display

import com.google.gson.annotations.SerializedName

enum class Allowance {
    @SerializedName(value = "UNKNOWN", alternate = [""]) UNKNOWN,
    @SerializedName("OPEN") OPEN,
    @SerializedName("CLOSED") CLOSED;
}
