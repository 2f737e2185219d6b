/*
 * Unpacks a single required integer argument from a navigation Bundle into a private map.
 * fromBundle is the only way to create an instance. The getter, equals, hashCode and toString all
 * read that one stored value.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NewOnDemandConfirmationFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private NewOnDemandConfirmationFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NewOnDemandConfirmationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NewOnDemandConfirmationFragmentArgs __result = new NewOnDemandConfirmationFragmentArgs();
    bundle.setClassLoader(NewOnDemandConfirmationFragmentArgs.class.getClassLoader());
    // The argument has no default, so a bundle without the key throws IllegalArgumentException
    // instead of returning an instance.
    if (bundle.containsKey("activePromoCodes")) {
      int activePromoCodes;
      // getInt returns a primitive, so a present key always yields a number and there is no null
      // case to reject.
      activePromoCodes = bundle.getInt("activePromoCodes");
      __result.arguments.put("activePromoCodes", activePromoCodes);
    } else {
      throw new IllegalArgumentException("Required argument \"activePromoCodes\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getActivePromoCodes() {
    return (int) arguments.get("activePromoCodes");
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
    NewOnDemandConfirmationFragmentArgs that = (NewOnDemandConfirmationFragmentArgs) object;
    if (arguments.containsKey("activePromoCodes") != that.arguments.containsKey("activePromoCodes")) {
      return false;
    }
    if (getActivePromoCodes() != that.getActivePromoCodes()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one field the hash is 31 plus its value; for 2 active promo codes it is 33.
    result = 31 * result + getActivePromoCodes();
    return result;
  }

  @Override
  public String toString() {
    return "NewOnDemandConfirmationFragmentArgs{"
        + "activePromoCodes=" + getActivePromoCodes()
        + "}";
  }
}
