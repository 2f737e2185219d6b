/*
 * Holds the add-vehicle screen's navigation arguments, read from a Bundle. fromBundle copies the
 * one required int, vehicleMode, into a private map and throws if it is absent. getVehicleMode
 * reads that value back, and equals, hashCode and toString all derive from it, so two instances
 * built from Bundles with the same mode compare equal.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddVehicleFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. fromBundle is its only writer, so once an instance is returned
   * the map holds "vehicleMode" boxed as an Integer.
   */
  private final HashMap arguments = new HashMap();

  private AddVehicleFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AddVehicleFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddVehicleFragmentArgs __result = new AddVehicleFragmentArgs();
    // Setting the class loader first lets the Bundle unparcel its contents with this app's
    // classes.
    bundle.setClassLoader(AddVehicleFragmentArgs.class.getClassLoader());
    // There is no default value, so a missing key must fail here; getInt alone would quietly
    // return 0.
    if (bundle.containsKey("vehicleMode")) {
      int vehicleMode;
      vehicleMode = bundle.getInt("vehicleMode");
      __result.arguments.put("vehicleMode", vehicleMode);
    } else {
      throw new IllegalArgumentException("Required argument \"vehicleMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getVehicleMode() {
    // Unboxes the Integer that fromBundle stored.
    return (int) arguments.get("vehicleMode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddVehicleFragmentArgs that = (AddVehicleFragmentArgs) object;
    if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
      return false;
    }
    if (getVehicleMode() != that.getVehicleMode()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: mode 2 gives 31 * 1 + 2 = 33.
    result = 31 * result + getVehicleMode();
    return result;
  }

  @Override
  public String toString() {
    return "AddVehicleFragmentArgs{"
        + "vehicleMode=" + getVehicleMode()
        + "}";
  }
}
