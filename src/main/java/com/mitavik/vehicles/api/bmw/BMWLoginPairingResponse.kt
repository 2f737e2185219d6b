package com.mitavik.vehicles.api.bmw

import com.google.gson.annotations.SerializedName as c_2
import io.mitavik.api.shared.models.vehicle.Vehicle
import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable so the pairing result can be passed whole, vehicles list included; any Vehicle held
 * in it must be serializable too.
 */
class BMWLoginPairingResponse : Serializable {

    @c_2("email")
    var email: String? = null

    @c_2("id")
    var id: String? = null

    @c_2("vehicles")
    var vehicles: ArrayList<Vehicle>? = null
}
