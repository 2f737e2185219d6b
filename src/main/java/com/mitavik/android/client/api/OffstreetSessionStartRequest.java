/*
 * Request body whose fields carry the explicit Gson names TicketCodeId and VehicleId. Only the
 * ticket code can be set; vehicleId is a final constant 0, so getVehicleId returns 0 on every
 * instance.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

public class OffstreetSessionStartRequest {

  /**
   * Ticket code id
   */
  @SerializedName("TicketCodeId")
  private String ticketCodeId;

  /**
   * Vehicle Id
   */
  @SerializedName("VehicleId")
  private final int vehicleId = 0;

  public void setTicketCodeId(String ticketCodeId) {
    this.ticketCodeId = ticketCodeId;
  }

  public String getTicketCodeId() {
    return ticketCodeId;
  }

  public final int getVehicleId() {
    return vehicleId;
  }
}
