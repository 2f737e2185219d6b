/*
 * Reads a required int venueId from a Bundle into a private map, and getVenueId returns it.
 * fromBundle is the only way to build an instance, and it throws IllegalArgumentException when the
 * key is absent, so the getter's unboxing always finds a value.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VenueDetailScreenFragmentArgs implements NavArgs {
  private final HashMap argumentMap =  new HashMap();

  private VenueDetailScreenFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VenueDetailScreenFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VenueDetailScreenFragmentArgs __result = new VenueDetailScreenFragmentArgs();
    bundle.setClassLoader(VenueDetailScreenFragmentArgs.class.getClassLoader());
    // getInt returns 0 for a missing key, so this check is what separates venue 0 from no venue at
    // all.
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
    VenueDetailScreenFragmentArgs that = (VenueDetailScreenFragmentArgs) object;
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
    // Venue 12 hashes to 31 + 12 = 43.
    result = 31 * result + getVenueId();
    return result;
  }

  @Override
  public String toString() {
    return "VenueDetailScreenFragmentArgs{"
        + "venueId=" + getVenueId()
        + "}";
  }
}
