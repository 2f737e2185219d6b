package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Answer of POST order/: the order the reservation was put in and the price to be charged for it.
 */
public class ReservationCartResponse {
  @SerializedName("orderId")
  private long orderId;

  @SerializedName("totalPrice")
  private BigDecimal totalPrice;

  public long getOrderId() {
    return orderId;
  }

  public BigDecimal getTotalPrice() {
    return totalPrice;
  }
}
