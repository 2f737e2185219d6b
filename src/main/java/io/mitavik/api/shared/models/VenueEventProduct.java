/*
 * Gson-mapped product offered at a venue lot, holding its price, availability and reservation
 * type, plus a nested VenueEventParkingQuote read from the quote object. Unlike the quote and lot
 * classes, every field here also has a setter, so instances can be built or adjusted in code after
 * deserialization.
 */
package io.mitavik.api.shared.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VenueEventProduct implements Serializable {
  /**
   * Boxed Boolean, so null means the key was absent; test against Boolean.TRUE rather than
   * unboxing.
   */
  @SerializedName("available")
  @Expose
  private Boolean available;
  @SerializedName("available_units")
  @Expose
  private Integer availableUnits;
  @SerializedName("description")
  @Expose
  private String description;
  @SerializedName("has_inventory")
  @Expose
  private Boolean hasInventory;
  @SerializedName("id")
  @Expose
  private Integer id;
  @SerializedName("name")
  @Expose
  private String name;
  /**
   * Price is the JSON text as sent, with no currency handling or numeric parsing here.
   */
  @SerializedName("price")
  @Expose
  private String price;
  /**
   * This is null when the payload has no quote object, so check it before reading pricing lines or
   * total cost.
   */
  @SerializedName("quote")
  @Expose
  private VenueEventParkingQuote quote;
  @SerializedName("reservation_type")
  @Expose
  private String reservationType;

  public Boolean getAvailable() {
    return available;
  }

  public Integer getAvailableUnits() {
    return availableUnits;
  }

  public String getDescription() {
    return description;
  }

  public Boolean getHasInventory() {
    return hasInventory;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getPrice() {
    return price;
  }

  public VenueEventParkingQuote getQuote() {
    return quote;
  }

  public String getReservationType() {
    return reservationType;
  }

  public void setAvailable(Boolean available) {
    this.available = available;
  }

  public void setAvailableUnits(Integer availableUnits) {
    this.availableUnits = availableUnits;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setHasInventory(Boolean hasInventory) {
    this.hasInventory = hasInventory;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setQuote(VenueEventParkingQuote quote) {
    this.quote = quote;
  }

  public void setReservationType(String reservationType) {
    this.reservationType = reservationType;
  }

}
