/*
 * Reads the one required vehicle-graph argument, vehicleMode, from a navigation Bundle into a map.
 * The private constructor leaves fromBundle as the only way to create an instance, and fromBundle
 * rejects a bundle that lacks the key. So every instance holds a vehicleMode entry for
 * getVehicleMode, equals, hashCode and toString to read.
 */
package com.mitavik.android.client;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VehicleGraphArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private VehicleGraphArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VehicleGraphArgs fromBundle(@NonNull Bundle bundle) {
    VehicleGraphArgs __result = new VehicleGraphArgs();
    bundle.setClassLoader(VehicleGraphArgs.class.getClassLoader());
    if (bundle.containsKey("vehicleMode")) {
      int vehicleMode = bundle.getInt("vehicleMode");
      __result.arguments.put("vehicleMode", vehicleMode);
    } else {
      // No default exists, so a missing key fails with IllegalArgumentException instead of
      // producing an instance.
      throw new IllegalArgumentException("Required argument \"vehicleMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getVehicleMode() {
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
    VehicleGraphArgs that = (VehicleGraphArgs) object;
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
    // Example: vehicleMode 3 gives 31*1+3 = 34.
    result = 31 * result + getVehicleMode();
    return result;
  }

  @Override
  public String toString() {
    return "VehicleGraphArgs{"
        + "vehicleMode=" + getVehicleMode()
        + "}";
  }
}
