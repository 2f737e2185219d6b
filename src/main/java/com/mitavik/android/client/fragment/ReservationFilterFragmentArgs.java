/*
 * Reads one optional boolean argument, fromVenueMap, from a Bundle and stores false when the key
 * is absent. So fromBundle never throws, and every instance holds a value that getFromVenueMap
 * unboxes and that equals, hashCode and toString rely on.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ReservationFilterFragmentArgs implements NavArgs {
  private final HashMap argumentMap =  new HashMap();

  private ReservationFilterFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ReservationFilterFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ReservationFilterFragmentArgs __result = new ReservationFilterFragmentArgs();
    bundle.setClassLoader(ReservationFilterFragmentArgs.class.getClassLoader());
    // An absent key and an explicit false give equal instances: an empty Bundle and one holding
    // fromVenueMap=false both store false and compare equal.
    if (bundle.containsKey("fromVenueMap")) {
      boolean fromVenueMap;
      fromVenueMap = bundle.getBoolean("fromVenueMap");
      __result.argumentMap.put("fromVenueMap", fromVenueMap);
    } else {
      __result.argumentMap.put("fromVenueMap", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getFromVenueMap() {
    return (boolean) argumentMap.get("fromVenueMap");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ReservationFilterFragmentArgs that = (ReservationFilterFragmentArgs) object;
    if (argumentMap.containsKey("fromVenueMap") != that.argumentMap.containsKey("fromVenueMap")) {
      return false;
    }
    if (getFromVenueMap() != that.getFromVenueMap()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true hashes to 32, false to 31.
    result = 31 * result + (getFromVenueMap() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ReservationFilterFragmentArgs{"
        + "fromVenueMap=" + getFromVenueMap()
        + "}";
  }
}
