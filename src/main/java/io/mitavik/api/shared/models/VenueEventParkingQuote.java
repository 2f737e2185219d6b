/*
 * Gson-mapped price quote for parking at an event, covering availability, inventory, product
 * status and cost, along with its price lines.
 */
package io.mitavik.api.shared.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VenueEventParkingQuote implements Serializable {

  /**
   * The availability flags are boxed Booleans, so null means the key was absent and differs from
   * false; unboxing null in a condition throws NullPointerException.
   */
  @SerializedName("available")
  @Expose
  private Boolean available;
  @SerializedName("available_units")
  @Expose
  private Integer availableUnits;
  @SerializedName("currency")
  @Expose
  private String currency;
  @SerializedName("duration_minutes")
  @Expose
  private Integer durationMinutes;
  @SerializedName("event_id")
  @Expose
  private Integer eventId;
  @SerializedName("event_status")
  @Expose
  private String eventStatus;
  @SerializedName("has_enough_schedules")
  @Expose
  private Boolean hasEnoughSchedules;
  @SerializedName("has_inventory")
  @Expose
  private Boolean hasInventory;
  @SerializedName("has_pricing")
  @Expose
  private Boolean hasPricing;
  @SerializedName("product_id")
  @Expose
  private Integer productId;
  @SerializedName("product_status")
  @Expose
  private String productStatus;
  /**
   * Start, stop and total cost are raw strings, so callers parse times and amounts themselves.
   */
  @SerializedName("start_at")
  @Expose
  private String startAt;
  @SerializedName("stop_at")
  @Expose
  private String stopAt;
  @SerializedName("total_cost")
  @Expose
  private String totalCost;
  /**
   * Final, initialised to null and without a setter, this list is filled only when Gson reads a
   * pricing_lines array.
   */
  @SerializedName("pricing_lines")
  @Expose
  private final List<PriceLine> pricingLines = null;

  public Boolean getAvailable() {
    return available;
  }

  public Boolean getHasInventory() {
    return hasInventory;
  }

  public List<PriceLine> getPricingLines() {
    return pricingLines;
  }

  public Integer getProductId() {
    return productId;
  }

  public String getProductStatus() {
    return productStatus;
  }

  public String getTotalCost() {
    return totalCost;
  }

}
