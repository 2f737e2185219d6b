/*
 * Reads the required scanType integer from a navigation Bundle into a map. The private constructor
 * leaves fromBundle as the only way to create an instance, and fromBundle throws when scanType is
 * absent. So getScanType, equals, hashCode and toString always find the entry.
 */
package com.mitavik.android.client.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NewScannerArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private NewScannerArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NewScannerArgs fromBundle(@NonNull Bundle bundle) {
    NewScannerArgs __result = new NewScannerArgs();
    bundle.setClassLoader(NewScannerArgs.class.getClassLoader());
    if (bundle.containsKey("scanType")) {
      int scanType = bundle.getInt("scanType");
      __result.arguments.put("scanType", scanType);
    } else {
      // No default exists, so a missing scanType stops with IllegalArgumentException.
      throw new IllegalArgumentException("Required argument \"scanType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getScanType() {
    return (int) arguments.get("scanType");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NewScannerArgs that = (NewScannerArgs) object;
    if (arguments.containsKey("scanType") != that.arguments.containsKey("scanType")) {
      return false;
    }
    if (getScanType() != that.getScanType()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: scanType 5 gives 31*1+5 = 36.
    result = 31 * result + getScanType();
    return result;
  }

  @Override
  public String toString() {
    return "NewScannerArgs{"
        + "scanType=" + getScanType()
        + "}";
  }
}
