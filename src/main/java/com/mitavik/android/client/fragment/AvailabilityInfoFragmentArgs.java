/*
 * Holds one required boolean navigation argument, isDeepLink, which fromBundle reads from a Bundle
 * and isDeepLink() returns. Only fromBundle can create an instance, and it either stores the flag
 * or throws IllegalArgumentException, so the getter's unboxing always finds a value.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AvailabilityInfoFragmentArgs implements NavArgs {
  private final HashMap argumentMap =  new HashMap();

  private AvailabilityInfoFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AvailabilityInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AvailabilityInfoFragmentArgs __result = new AvailabilityInfoFragmentArgs();
    bundle.setClassLoader(AvailabilityInfoFragmentArgs.class.getClassLoader());
    // Checking the key first matters because getBoolean returns false for a missing key, which
    // would hide an absent argument behind an ordinary false.
    if (bundle.containsKey("isDeepLink")) {
      boolean isDeepLink;
      isDeepLink = bundle.getBoolean("isDeepLink");
      __result.argumentMap.put("isDeepLink", isDeepLink);
    } else {
      throw new IllegalArgumentException("Required argument \"isDeepLink\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean isDeepLink() {
    return (boolean) argumentMap.get("isDeepLink");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AvailabilityInfoFragmentArgs that = (AvailabilityInfoFragmentArgs) object;
    if (argumentMap.containsKey("isDeepLink") != that.argumentMap.containsKey("isDeepLink")) {
      return false;
    }
    if (isDeepLink() != that.isDeepLink()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true hashes to 31 * 1 + 1 = 32, false to 31.
    result = 31 * result + (isDeepLink() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AvailabilityInfoFragmentArgs{"
        + "isDeepLink=" + isDeepLink()
        + "}";
  }
}
