/*
 * Unpacks two required int arguments, eventId and venueId, from a Bundle. fromBundle checks
 * eventId first and throws IllegalArgumentException on the first absent key, so a bundle missing
 * both reports eventId. Any returned instance holds both values, which the getters unbox and
 * equals, hashCode and toString combine.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VenueMapFragmentArgs implements NavArgs {
  private final HashMap argumentMap =  new HashMap();

  private VenueMapFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VenueMapFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VenueMapFragmentArgs __result = new VenueMapFragmentArgs();
    bundle.setClassLoader(VenueMapFragmentArgs.class.getClassLoader());
    // The key check keeps getInt's default of 0 for an absent key from passing as a real id.
    if (bundle.containsKey("eventId")) {
      int eventId;
      eventId = bundle.getInt("eventId");
      __result.argumentMap.put("eventId", eventId);
    } else {
      throw new IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("venueId")) {
      int venueId;
      venueId = bundle.getInt("venueId");
      __result.argumentMap.put("venueId", venueId);
    } else {
      throw new IllegalArgumentException("Required argument \"venueId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getEventId() {
    return (int) argumentMap.get("eventId");
  }

  @SuppressWarnings("unchecked")
  public int getVenueId() {
    return (int) argumentMap.get("venueId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VenueMapFragmentArgs that = (VenueMapFragmentArgs) object;
    // Presence always matches, since fromBundle sets both keys; the value comparisons decide
    // equality.
    if (argumentMap.containsKey("eventId") != that.argumentMap.containsKey("eventId")) {
      return false;
    }
    if (getEventId() != that.getEventId()) {
      return false;
    }
    if (argumentMap.containsKey("venueId") != that.argumentMap.containsKey("venueId")) {
      return false;
    }
    if (getVenueId() != that.getVenueId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Order matters: eventId 2 with venueId 3 hashes to (31 + 2) * 31 + 3 = 1026, while the
    // swapped pair gives (31 + 3) * 31 + 2 = 1056.
    result = 31 * result + getEventId();
    result = 31 * result + getVenueId();
    return result;
  }

  @Override
  public String toString() {
    return "VenueMapFragmentArgs{"
        + "eventId=" + getEventId()
        + ", venueId=" + getVenueId()
        + "}";
  }
}
