/*
 * Read-only holder that Gson fills by the annotated keys; it has no setters. Keys missing from the
 * JSON leave strings null and offsets 0.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the time zone lookup (timezone/json) for a position and time.
 */
public class TimeZoneResponse {
  @SerializedName("status")
  private String status;

  @SerializedName("timeZoneId")
  private String timeZoneId;

  @SerializedName("timeZoneName")
  private String timeZoneName;

  /**
   * The raw and daylight offsets are kept as separate numbers, and nothing here combines them.
   */
  @SerializedName("rawOffset")
  private long rawOffset;

  @SerializedName("dstOffset")
  private long dstOffset;

  public String getStatus() {
    return status;
  }

  public String getTimeZoneId() {
    return timeZoneId;
  }

  public String getTimeZoneName() {
    return timeZoneName;
  }

  public long getRawOffset() {
    return rawOffset;
  }

  public long getDstOffset() {
    return dstOffset;
  }
}
