/*
 * Holds one cart request. Gson writes its fields under the names in each SerializedName
 * annotation, so renaming a Java field leaves the JSON keys unchanged. Callers fill it through the
 * setters, and the getters only read it back. Unset ids stay 0 and unset strings stay null, and by
 * default Gson leaves null strings out of the JSON.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST order/: puts one reservation product of a zone, for a time window, vehicle and
 * billing method, into the cart.
 */
public class ReservationOrderRequest {
  @SerializedName("internalZoneCode")
  private String internalZoneCode;

  @SerializedName("productId")
  private int productId;

  /**
   * The start and stop times are sent as strings, exactly as the caller formats them. Nothing here
   * parses them or checks that stop follows start.
   */
  @SerializedName("startDate")
  private String startDate;

  @SerializedName("stopDate")
  private String stopDate;

  @SerializedName("vehicleId")
  private int vehicleId;

  @SerializedName("selectedBillingMethodId")
  private int selectedBillingMethodId;

  public void setInternalZoneCode(String internalZoneCode) {
    this.internalZoneCode = internalZoneCode;
  }

  public void setProductId(int productId) {
    this.productId = productId;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public void setStopDate(String stopDate) {
    this.stopDate = stopDate;
  }

  public void setVehicleId(int vehicleId) {
    this.vehicleId = vehicleId;
  }

  public void setSelectedBillingMethodId(int selectedBillingMethodId) {
    this.selectedBillingMethodId = selectedBillingMethodId;
  }

  public String getInternalZoneCode() {
    return internalZoneCode;
  }

  public int getProductId() {
    return productId;
  }

  public String getStartDate() {
    return startDate;
  }

  public String getStopDate() {
    return stopDate;
  }

  public int getVehicleId() {
    return vehicleId;
  }

  public int getSelectedBillingMethodId() {
    return selectedBillingMethodId;
  }
}
