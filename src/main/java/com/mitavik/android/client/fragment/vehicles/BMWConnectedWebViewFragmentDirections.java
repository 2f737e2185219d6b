/*
 * Builds the navigation action from the connected web-view screen to the connected screen. The
 * static factory wraps vehicleMode in an action object that implements NavDirections, the type
 * NavController.navigate accepts. getArguments turns the stored map into a Bundle under the key
 * "vehicleMode", and getActionId names the navigation-graph action to follow.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

import java.util.HashMap;

public class BMWConnectedWebViewFragmentDirections {
  @NonNull
  public static ActionBMWConnectedWebViewFragmentToBMWConnectedFragment toBMWConnectedFragment(
      int vehicleMode) {
    return new ActionBMWConnectedWebViewFragmentToBMWConnectedFragment(vehicleMode);
  }

  public static class ActionBMWConnectedWebViewFragmentToBMWConnectedFragment implements NavDirections {
    /**
     * Filled only by the constructor, so it always contains vehicleMode.
     */
    private final HashMap arguments = new HashMap();

    private ActionBMWConnectedWebViewFragmentToBMWConnectedFragment(int vehicleMode) {
      this.arguments.put("vehicleMode", vehicleMode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // With this constructor the key is always present, so the Bundle always carries vehicleMode.
      if (arguments.containsKey("vehicleMode")) {
        int vehicleMode = (Integer) arguments.get("vehicleMode");
        __result.putInt("vehicleMode", vehicleMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the action in the navigation graph.
      return R.id.action_BMWConnectedWebViewFragment_to_BMWConnectedFragment;
    }

    @SuppressWarnings("unchecked")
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
      ActionBMWConnectedWebViewFragmentToBMWConnectedFragment that = (ActionBMWConnectedWebViewFragmentToBMWConnectedFragment) object;
      if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
        return false;
      }
      if (getVehicleMode() != that.getVehicleMode()) {
        return false;
      }
      // getActionId returns a constant, so for two objects of this class this check always passes.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getVehicleMode();
      // Example: mode 2 and action id a give 31 * (31 + 2) + a = 1023 + a.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBMWConnectedWebViewFragmentToBMWConnectedFragment(actionId=" + getActionId() + "){"
          + "vehicleMode=" + getVehicleMode()
          + "}";
    }
  }
}
