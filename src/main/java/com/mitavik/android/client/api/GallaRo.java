/*
 * Serializable holder of a zone description, internal zone code and Zone; serializing a non-null
 * zone succeeds only if Zone is serializable too, since the field is not transient.
 */
package com.mitavik.android.client.api;

import io.mitavik.api.shared.models.zone.Zone;

import java.io.Serializable;

public class GallaRo implements Serializable {

  /**
   * Zone Description
   */
  private String description;

  /**
   * Zone Internal Zone
   */
  private String internalZoneCode;

  /**
   * Zone info
   */
  private Zone zone;

  public String getDescription() {
    return description;
  }

  public String getInternalZoneCode() {
    return internalZoneCode;
  }

  public Zone getZone() {
    return zone;
  }
}
