package com.mitavik.android.client.api;

import H4.c_2;

/**
 * Request that starts an offstreet session from a scanned ticket code.
 */
public class OffstreetSessionStartRequest {

  /**
   * Ticket code id
   */
  @c_2("TicketCodeId")
  private String ticketCodeId;

  /**
   * Vehicle Id
   */
  @c_2("VehicleId")
  private final int vehicleId = 0;

  public void setTicketCodeId(String ticketCodeId) {
    this.ticketCodeId = ticketCodeId;
  }
}
