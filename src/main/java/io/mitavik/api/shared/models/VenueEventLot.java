/*
 * Gson-mapped parking lot near a venue, with its address, coordinates, services, custom images and
 * bookable products read from JSON. The distance to the venue is not part of the payload and is
 * set afterwards through setDistanceMiles.
 */
package io.mitavik.api.shared.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.mitavik.api.reservation.wire.venue.Address;
import io.mitavik.api.reservation.wire.venue.CustomImage;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class VenueEventLot implements Serializable {
  @SerializedName("address")
  @Expose
  private Address address;
  private BigDecimal distanceToVenue;
  @SerializedName("id")
  @Expose
  private Integer id;
  @SerializedName("latitude")
  @Expose
  private BigDecimal latitude;
  @SerializedName("longitude")
  @Expose
  private BigDecimal longitude;
  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("slug")
  @Expose
  private String slug;
  /**
   * These final lists start null and have no setters, so only Gson deserialization fills them, and
   * a missing key leaves the getter returning null.
   */
  @SerializedName("services")
  @Expose
  private final List<ZoneServices> services = null;
  @SerializedName("custom_images")
  @Expose
  private final List<CustomImage> customImages = null;
  @SerializedName("products")
  @Expose
  private final List<VenueEventProduct> products = null;

  public Address getAddress() {
    return address;
  }

  public List<CustomImage> getCustomImages() {
    return customImages;
  }

  public BigDecimal getDistanceMiles() {
    return distanceToVenue;
  }

  public Integer getId() {
    return id;
  }

  public BigDecimal getLatitude() {
    return latitude;
  }

  public BigDecimal getLongitude() {
    return longitude;
  }

  public String getName() {
    return name;
  }

  public List<VenueEventProduct> getProducts() {
    return products;
  }

  public List<ZoneServices> getServices() {
    return services;
  }

  public void setDistanceMiles(final BigDecimal distanceToVenue) {
    this.distanceToVenue = distanceToVenue;
  }

}
