/*
 * Holds a nullable email, id and vehicle list, each filled by Gson from the JSON key named in its
 * annotation.
 */
package com.mitavik.vehicles.api.bmw

import com.google.gson.annotations.SerializedName
import io.mitavik.api.shared.models.vehicle.Vehicle
import java.io.Serializable
import java.util.ArrayList

class BMWLoginPairingResponse : Serializable {

    @SerializedName("email")
    var email: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("vehicles")
    var vehicles: ArrayList<Vehicle>? = null
}
