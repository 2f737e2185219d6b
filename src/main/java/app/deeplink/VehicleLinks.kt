/*
 * Builds vehicle add and list links carrying vehicleMode as decimal text.
 */
package app.deeplink

import android.net.Uri

object VehicleLinks {
    fun addVehicle(vehicleMode:Int): Uri {
        return Uri.parse("app://vehicle.example/add?vehicleMode=$vehicleMode")
    }
    /**
     * Differs from addVehicle only in its path.
     */
    fun vehicleList(vehicleMode:Int): Uri {
        return Uri.parse("app://vehicle.example/list?vehicleMode=$vehicleMode")
    }
}
