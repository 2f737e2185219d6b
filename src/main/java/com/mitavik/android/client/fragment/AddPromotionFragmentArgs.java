/*
 * Wraps one screen's navigation arguments. fromBundle reads a required int parkingSessionId from a
 * Bundle into a private map, and getParkingSessionId unboxes it from there. The constructor is
 * private, so fromBundle is the only way to build an instance, and it either stores the key or
 * throws. That means every instance holds the value that equals, hashCode and toString read
 * through the getter.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddPromotionFragmentArgs implements NavArgs {
  private final HashMap argumentMap =  new HashMap();

  private AddPromotionFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddPromotionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddPromotionFragmentArgs __result = new AddPromotionFragmentArgs();
    // Sets the bundle's class loader before any read so that values it unparcels resolve with the
    // app's own classes.
    bundle.setClassLoader(AddPromotionFragmentArgs.class.getClassLoader());
    // The key check is needed because getInt yields 0 for an absent key; without it a missing id
    // would pass silently as 0 instead of throwing.
    if (bundle.containsKey("parkingSessionId")) {
      int parkingSessionId;
      parkingSessionId = bundle.getInt("parkingSessionId");
      __result.argumentMap.put("parkingSessionId", parkingSessionId);
    } else {
      throw new IllegalArgumentException("Required argument \"parkingSessionId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getParkingSessionId() {
    return (int) argumentMap.get("parkingSessionId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddPromotionFragmentArgs that = (AddPromotionFragmentArgs) object;
    if (argumentMap.containsKey("parkingSessionId") != that.argumentMap.containsKey("parkingSessionId")) {
      return false;
    }
    if (getParkingSessionId() != that.getParkingSessionId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Session id 5 hashes to 31 * 1 + 5 = 36.
    result = 31 * result + getParkingSessionId();
    return result;
  }

  @Override
  public String toString() {
    return "AddPromotionFragmentArgs{"
        + "parkingSessionId=" + getParkingSessionId()
        + "}";
  }
}
