/*
 * Builds navigation directions away from the on-demand map: one action with no arguments, and one
 * that carries a latitude and longitude as floats. The argument action keeps its values in a
 * private map filled by chained setters. getArguments copies them into a Bundle and writes 0.0f
 * for any coordinate never set, while equals and hashCode use the stored values plus the fixed
 * action id.
 */
package com.mitavik.android.features.ondemand.map;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class OnDemandMapDirections {
  @NonNull
  public static ActionParkFragmentToSearchFragment toSearchFragment() {
    return new ActionParkFragmentToSearchFragment();
  }

  @NonNull
  public static NavDirections actionWithoutArguments() {
    // A fixed action id wrapped with an empty argument bundle.
    return new ActionOnlyNavDirections(2131296402);
  }

  public static class ActionParkFragmentToSearchFragment implements NavDirections {
    /**
     * Raw map from argument name to boxed Float; only the two setters add to it.
     */
    private final HashMap arguments = new HashMap();

    private ActionParkFragmentToSearchFragment() {
    }

    @SuppressWarnings("unchecked")
    public float getLatitude() {
      return (float) arguments.get("latitude");
    }

    @SuppressWarnings("unchecked")
    public float getLongitude() {
      return (float) arguments.get("longitude");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionParkFragmentToSearchFragment setLatitude(float latitude) {
      // Returns this so calls chain, as in
      // toSearchFragment().setLatitude(1.5f).setLongitude(2.5f).
      arguments.put("latitude", latitude);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionParkFragmentToSearchFragment setLongitude(float longitude) {
      arguments.put("longitude", longitude);
      return this;
    }

    @Override
    public int getActionId() {
      return 2131296403;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("latitude")) {
        float latitude = (float) arguments.get("latitude");
        __result.putFloat("latitude", latitude);
      } else {
        // An unset latitude is still written as 0.0f, so the bundle always carries both keys.
        __result.putFloat("latitude", 0.0f);
      }
      if (arguments.containsKey("longitude")) {
        float longitude = (float) arguments.get("longitude");
        __result.putFloat("longitude", longitude);
      } else {
        __result.putFloat("longitude", 0.0f);
      }
      return __result;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionParkFragmentToSearchFragment that = (ActionParkFragmentToSearchFragment) object;
      if (arguments.containsKey("latitude") != that.arguments.containsKey("latitude")) {
        return false;
      }
      // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching the
      // floatToIntBits values used in hashCode.
      if (Float.compare(that.getLatitude(), getLatitude()) != 0) {
        return false;
      }
      if (arguments.containsKey("longitude") != that.arguments.containsKey("longitude")) {
        return false;
      }
      if (Float.compare(that.getLongitude(), getLongitude()) != 0) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: latitude 0.0f and longitude 0.0f give 31 and then 31*31 = 961 before the action
      // id step.
      result = 31 * result + Float.floatToIntBits(getLatitude());
      result = 31 * result + Float.floatToIntBits(getLongitude());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionParkFragmentToSearchFragment(actionId=" + getActionId() + "){"
          + "latitude=" + getLatitude()
          + ", longitude=" + getLongitude()
          + "}";
    }
  }
}
