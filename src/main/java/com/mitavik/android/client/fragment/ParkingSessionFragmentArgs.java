/*
 * Unpacks one optional boolean navigation argument from a Bundle through fromBundle, the only way
 * to build an instance. The getter, equals, hashCode and toString all read that stored flag.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ParkingSessionFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ParkingSessionFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ParkingSessionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ParkingSessionFragmentArgs __result = new ParkingSessionFragmentArgs();
    bundle.setClassLoader(ParkingSessionFragmentArgs.class.getClassLoader());
    // The argument is optional: when the key is absent the map still receives false, so every
    // instance holds the key and the getter's unboxing never meets null.
    if (bundle.containsKey("showTimeSelector")) {
      boolean showTimeSelector;
      showTimeSelector = bundle.getBoolean("showTimeSelector");
      __result.arguments.put("showTimeSelector", showTimeSelector);
    } else {
      __result.arguments.put("showTimeSelector", false);
    }
    return __result;
  }

  public boolean getShowTimeSelector() {
    return (boolean) arguments.get("showTimeSelector");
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
    ParkingSessionFragmentArgs that = (ParkingSessionFragmentArgs) object;
    // Since fromBundle always stores the key, this presence check always agrees and only the flag
    // value decides.
    if (arguments.containsKey("showTimeSelector") != that.arguments.containsKey("showTimeSelector")) {
      return false;
    }
    if (getShowTimeSelector() != that.getShowTimeSelector()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash takes only two values: 32 when the flag is true and 31 when it is false.
    result = 31 * result + (getShowTimeSelector() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ParkingSessionFragmentArgs{"
        + "showTimeSelector=" + getShowTimeSelector()
        + "}";
  }
}
