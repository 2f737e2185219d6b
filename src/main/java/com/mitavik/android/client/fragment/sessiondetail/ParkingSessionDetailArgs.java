/*
 * Turns a navigation Bundle into a read-only holder for two required values, the integer
 * historicalPageNumber and the boolean historical. fromBundle, the only way to create an instance,
 * reads them in that order and throws IllegalArgumentException naming the first key that is
 * absent, so every instance has both values for its getters, equals, hashCode and toString.
 */
package com.mitavik.android.client.fragment.sessiondetail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ParkingSessionDetailArgs implements NavArgs {
  /**
   * Maps each bundle key to its boxed value; written only by fromBundle.
   */
  private final HashMap values = new HashMap();

  private ParkingSessionDetailArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ParkingSessionDetailArgs fromBundle(@NonNull Bundle bundle) {
    ParkingSessionDetailArgs __result = new ParkingSessionDetailArgs();
    bundle.setClassLoader(ParkingSessionDetailArgs.class.getClassLoader());
    // Presence is tested before reading because getInt and getBoolean return 0 and false for a
    // missing key, which would pass for real values.
    if (bundle.containsKey("historicalPageNumber")) {
      int historicalPageNumber;
      historicalPageNumber = bundle.getInt("historicalPageNumber");
      __result.values.put("historicalPageNumber", historicalPageNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"historicalPageNumber\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("historical")) {
      boolean historical;
      historical = bundle.getBoolean("historical");
      __result.values.put("historical", historical);
    } else {
      throw new IllegalArgumentException("Required argument \"historical\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean isHistorical() {
    return (boolean) values.get("historical");
  }

  @SuppressWarnings("unchecked")
  public int getHistoricalPageNumber() {
    return (int) values.get("historicalPageNumber");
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
    ParkingSessionDetailArgs that = (ParkingSessionDetailArgs) object;
    if (values.containsKey("historicalPageNumber") != that.values.containsKey("historicalPageNumber")) {
      return false;
    }
    if (getHistoricalPageNumber() != that.getHistoricalPageNumber()) {
      return false;
    }
    if (values.containsKey("historical") != that.values.containsKey("historical")) {
      return false;
    }
    if (isHistorical() != that.isHistorical()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For page 2 and historical true: 31 * 1 + 2 = 33, then 31 * 33 + 1 = 1024.
    result = 31 * result + getHistoricalPageNumber();
    result = 31 * result + (isHistorical() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ParkingSessionDetailFragmentArgs{"
        + "historicalPageNumber=" + getHistoricalPageNumber()
        + ", historical=" + isHistorical()
        + "}";
  }
}
