/*
 * Exposes one static factory that forwards eventId and venueId, in that order, to
 * NavigationDirections.actionGlobalVenueMap.
 */
package com.mitavik.android.client.fragment;

import androidx.annotation.NonNull;

import com.mitavik.android.client.NavigationDirections;

public class NavDirectionsFactory {

  @NonNull
  public static NavigationDirections.VenueMapDirections createAction(int eventId, int venueId) {
    return NavigationDirections.actionGlobalVenueMap(eventId, venueId);
  }
}
