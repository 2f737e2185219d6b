/*
 * Reads the connected web-view screen's two required arguments from a Bundle: an int vehicleMode
 * and a non-null String signupUrl. fromBundle checks and stores them in a private map in that
 * order. It throws IllegalArgumentException if either key is absent or if the URL is null. The
 * getters, equals, hashCode and toString read only that map.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BMWConnectedWebViewFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private BMWConnectedWebViewFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BMWConnectedWebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BMWConnectedWebViewFragmentArgs __result = new BMWConnectedWebViewFragmentArgs();
    // Lets the Bundle unparcel its contents with this app's class loader before any key is read.
    bundle.setClassLoader(BMWConnectedWebViewFragmentArgs.class.getClassLoader());
    // vehicleMode is checked first, so a Bundle missing both keys reports vehicleMode.
    if (bundle.containsKey("vehicleMode")) {
      int vehicleMode;
      vehicleMode = bundle.getInt("vehicleMode");
      __result.arguments.put("vehicleMode", vehicleMode);
    } else {
      throw new IllegalArgumentException("Required argument \"vehicleMode\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("signupUrl")) {
      String signupUrl;
      signupUrl = bundle.getString("signupUrl");
      // containsKey is true even when the stored value is null, so this separate check is what
      // keeps getSignupUrl's non-null promise.
      if (signupUrl == null) {
        throw new IllegalArgumentException("Argument \"signupUrl\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("signupUrl", signupUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"signupUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getVehicleMode() {
    return (int) arguments.get("vehicleMode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSignupUrl() {
    // Cannot return null for an instance from fromBundle, because null URLs are rejected there.
    return (String) arguments.get("signupUrl");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    BMWConnectedWebViewFragmentArgs that = (BMWConnectedWebViewFragmentArgs) object;
    if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
      return false;
    }
    if (getVehicleMode() != that.getVehicleMode()) {
      return false;
    }
    if (arguments.containsKey("signupUrl") != that.arguments.containsKey("signupUrl")) {
      return false;
    }
    // Compares URLs by content rather than identity, and tolerates null on either side.
    if (getSignupUrl() != null ? !getSignupUrl().equals(that.getSignupUrl()) : that.getSignupUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getVehicleMode();
    // Example: mode 1 and a URL whose hash is h give 31 * (31 * 1 + 1) + h = 992 + h.
    result = 31 * result + (getSignupUrl() != null ? getSignupUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BMWConnectedWebViewFragmentArgs{"
        + "vehicleMode=" + getVehicleMode()
        + ", signupUrl=" + getSignupUrl()
        + "}";
  }
}
