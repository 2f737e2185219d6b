/*
 * Turns a navigation Bundle into a read-only holder for one required integer, parkingSessionId.
 * fromBundle is the only way to create an instance, and it throws IllegalArgumentException when
 * the key is absent, so every instance carries the value that the getter, equals, hashCode and
 * toString read.
 */
package com.mitavik.android.client.fragment.promotions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ListPromotionsArgs implements NavArgs {
  /**
   * Maps the bundle key to the boxed id; only fromBundle writes to it.
   */
  private final HashMap values = new HashMap();

  private ListPromotionsArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ListPromotionsArgs fromBundle(@NonNull Bundle bundle) {
    ListPromotionsArgs __result = new ListPromotionsArgs();
    bundle.setClassLoader(ListPromotionsArgs.class.getClassLoader());
    // The key is tested first because Bundle.getInt yields 0 for a missing key, which could not be
    // told apart from a real id of 0.
    if (bundle.containsKey("parkingSessionId")) {
      int parkingSessionId;
      parkingSessionId = bundle.getInt("parkingSessionId");
      __result.values.put("parkingSessionId", parkingSessionId);
    } else {
      throw new IllegalArgumentException("Required argument \"parkingSessionId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getParkingSessionId() {
    return (int) values.get("parkingSessionId");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ListPromotionsArgs that = (ListPromotionsArgs) object;
    if (values.containsKey("parkingSessionId") != that.values.containsKey("parkingSessionId")) {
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
    // For parkingSessionId 5 the result is 31 * 1 + 5 = 36.
    result = 31 * result + getParkingSessionId();
    return result;
  }

  @Override
  public String toString() {
    return "ListPromotionsArgs{"
        + "parkingSessionId=" + getParkingSessionId()
        + "}";
  }
}
