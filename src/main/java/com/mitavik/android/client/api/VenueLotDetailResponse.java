/*
 * Gson fills the three fields by their annotated keys. Because id is a boxed Integer, a missing id
 * reads as null rather than 0.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Detail of one venue parking lot (capeproxy/api/lots/{lotId}).
 */
public class VenueLotDetailResponse {
  @SerializedName("id")
  private Integer id;

  @SerializedName("name")
  private String name;

  @SerializedName("internalZoneCode")
  private String internalZoneCode;

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getInternalZoneCode() {
    return internalZoneCode;
  }
}
