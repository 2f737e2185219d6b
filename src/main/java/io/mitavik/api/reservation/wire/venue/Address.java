/*
 * Carries a venue's postal address as decoded by Gson. SerializedName ties each field to its JSON
 * key, and Expose marks it for a Gson built to honour that annotation. Keys absent from the
 * response leave their field null.
 */
package io.mitavik.api.reservation.wire.venue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Postal address of a reservation venue, as the venues service returns it.
 */
public class Address implements Serializable {
  @Expose
  @SerializedName("street1")
  private String street1;
  @Expose
  @SerializedName("street2")
  private String street2;
  @Expose
  @SerializedName("city")
  private String city;
  @Expose
  @SerializedName("state")
  private String state;
  @Expose
  @SerializedName("zipcode")
  private String zipcode;

  public String getStreet1() {
    return street1;
  }

  public String getStreet2() {
    return street2;
  }

  public String getCity() {
    return city;
  }

  public String getState() {
    return state;
  }

  public String getZipcode() {
    return zipcode;
  }
}
