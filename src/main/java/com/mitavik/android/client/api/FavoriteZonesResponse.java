/*
 * Holds the list of favorite zones as GallaRo entries and returns it as stored.
 */
package com.mitavik.android.client.api;

import java.util.List;

public class FavoriteZonesResponse {

  /**
   * List of favorite zones
   */
  private List<GallaRo> favorites;

  public List<GallaRo> getFavorites() {
    return favorites;
  }

}
