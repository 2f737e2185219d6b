/*
 * Holds one venue record as Gson reads it from JSON and writes it back. Each field maps to the
 * JSON key named in its @SerializedName and carries @Expose, so it still takes part when a Gson
 * instance skips unexposed fields. The getters and setters add no checks. Java serialization of a
 * venue also needs the Address it holds to be serializable.
 */
package io.mitavik.api.reservation.wire.venue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A venue pin of the reservation map (capeproxy/api/venues/pois). Coordinates stay the strings of
 * the JSON; location is the name of the event the venue was opened for.
 */
public class ReservationVenue implements Serializable {
  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("name")
  private String name;
  /**
   * Latitude and longitude stay strings as received, so callers must parse them before any
   * arithmetic, and a missing key leaves them null.
   */
  @Expose
  @SerializedName("latitude")
  private String latitude;
  @Expose
  @SerializedName("longitude")
  private String longitude;
  @Expose
  @SerializedName("address")
  private Address address;
  @Expose
  @SerializedName("location")
  private String location;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }
}
