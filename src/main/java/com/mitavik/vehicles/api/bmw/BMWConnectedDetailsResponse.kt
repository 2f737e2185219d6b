/*
 * Gson maps the account details response; only the vehicle list is renamed, from the JSON key
 * vehicles, while the other fields use their property names as keys.
 */
package com.mitavik.vehicles.api.bmw

import com.google.gson.annotations.SerializedName
import io.mitavik.repo.vehicles.models.BMWVehicles
import java.util.ArrayList

class BMWConnectedDetailsResponse {
    @SerializedName("vehicles")
    var bmwVehicles: ArrayList<BMWVehicles>? = null

    var lastName: String? = null
    var firstName: String? = null
    var state: String? = null
    var address: Address? = null
    var emailaddress: String? = null
    var gender: String? = null
}
