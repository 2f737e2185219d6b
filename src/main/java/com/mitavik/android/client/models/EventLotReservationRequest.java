/*
 * JSON body for an event-lot reservation, holding a new-cart flag, a VenueLotOrder and a vehicle
 * id. The @Expose marks keep these fields when Gson is set to include only exposed fields.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventLotReservationRequest {

    @Expose
    @SerializedName("new_cart")
    public boolean newCart;

    @Expose
    @SerializedName("order")
    public VenueLotOrder order;

    /**
     * A primitive, so it is 0 unless setVehicleId is called.
     */
    @Expose
    @SerializedName("vehicleId")
    public int vehicleId;

    public void setNewCart(boolean newCart) {
        this.newCart = newCart;
    }

    public void setOrder(VenueLotOrder order) {
        this.order = order;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
