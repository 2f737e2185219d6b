/*
 * Builds the two navigation actions that lead from the vehicle list. One goes to the connected
 * web-view screen and carries vehicleMode plus a non-null signupUrl; the other goes to the
 * add-vehicle screen and carries only vehicleMode. Each static factory creates an action object
 * that keeps its arguments in a private map. getArguments copies that map into a new Bundle under
 * the same key names the argument readers in this package look up, and getActionId supplies the
 * graph action. equals, hashCode and toString combine the arguments with the action id.
 */
package com.mitavik.android.client.fragment.vehicles;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

import java.util.HashMap;

public class VehiclesFragmentDirections {
  @NonNull
  public static ActionListVehiclesFragmentToBMWConnectedWebViewFragment2 toBMWConnectedWebViewFragment(
      int vehicleMode, @NonNull String signupUrl) {
    return new ActionListVehiclesFragmentToBMWConnectedWebViewFragment2(vehicleMode, signupUrl);
  }

  @NonNull
  public static ActionListVehiclesFragmentToAddVehicleFragment toAddVehicleFragment(
      int vehicleMode) {
    return new ActionListVehiclesFragmentToAddVehicleFragment(vehicleMode);
  }

  public static class ActionListVehiclesFragmentToBMWConnectedWebViewFragment2 implements NavDirections {
    /**
     * Written only in the constructor, so it always holds both keys once construction succeeds.
     */
    private final HashMap arguments = new HashMap();

    private ActionListVehiclesFragmentToBMWConnectedWebViewFragment2(int vehicleMode,
        @NonNull String signupUrl) {
      // vehicleMode is stored before the null check, but a thrown exception aborts construction,
      // so the partly filled map is never reachable.
      this.arguments.put("vehicleMode", vehicleMode);
      if (signupUrl == null) {
        throw new IllegalArgumentException("Argument \"signupUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("signupUrl", signupUrl);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true for this class, so both keys always reach the Bundle.
      if (arguments.containsKey("vehicleMode")) {
        int vehicleMode = (Integer) arguments.get("vehicleMode");
        __result.putInt("vehicleMode", vehicleMode);
      }
      if (arguments.containsKey("signupUrl")) {
        String signupUrl = (String) arguments.get("signupUrl");
        // Written with putString under "signupUrl", which the web-view screen's argument reader
        // reads back with getString. Its null check therefore never fires for Bundles built here.
        __result.putString("signupUrl", signupUrl);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the list-to-web-view action in the navigation graph.
      return R.id.action_listVehiclesFragment_to_BMWConnectedWebViewFragment;
    }

    @SuppressWarnings("unchecked")
    public int getVehicleMode() {
      return (int) arguments.get("vehicleMode");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSignupUrl() {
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
      ActionListVehiclesFragmentToBMWConnectedWebViewFragment2 that = (ActionListVehiclesFragmentToBMWConnectedWebViewFragment2) object;
      if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
        return false;
      }
      if (getVehicleMode() != that.getVehicleMode()) {
        return false;
      }
      if (arguments.containsKey("signupUrl") != that.arguments.containsKey("signupUrl")) {
        return false;
      }
      // URLs are compared by content, with null handled on either side.
      if (getSignupUrl() != null ? !getSignupUrl().equals(that.getSignupUrl()) : that.getSignupUrl() != null) {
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
      result = 31 * result + getVehicleMode();
      result = 31 * result + (getSignupUrl() != null ? getSignupUrl().hashCode() : 0);
      // Example: mode 0, URL hash h and action id a give 31 * (31 * 31 + h) + a = 29791 + 31h + a.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The action id is printed ahead of the argument values.
      return "ActionListVehiclesFragmentToBMWConnectedWebViewFragment2(actionId=" + getActionId() + "){"
          + "vehicleMode=" + getVehicleMode()
          + ", signupUrl=" + getSignupUrl()
          + "}";
    }
  }

  /**
   * Action to the add-vehicle screen. Its Bundle feeds AddVehicleFragmentArgs.fromBundle, which
   * requires the "vehicleMode" key written here.
   */
  public static class ActionListVehiclesFragmentToAddVehicleFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionListVehiclesFragmentToAddVehicleFragment(int vehicleMode) {
      this.arguments.put("vehicleMode", vehicleMode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("vehicleMode")) {
        // Unboxed and written with putInt, so the matching getInt in AddVehicleFragmentArgs reads
        // it back unchanged.
        int vehicleMode = (Integer) arguments.get("vehicleMode");
        __result.putInt("vehicleMode", vehicleMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the list-to-add-vehicle action in the navigation graph.
      return R.id.action_listVehiclesFragment_to_addVehicleFragment;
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
      ActionListVehiclesFragmentToAddVehicleFragment that = (ActionListVehiclesFragmentToAddVehicleFragment) object;
      if (arguments.containsKey("vehicleMode") != that.arguments.containsKey("vehicleMode")) {
        return false;
      }
      if (getVehicleMode() != that.getVehicleMode()) {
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
      result = 31 * result + getVehicleMode();
      // Example: mode 3 and action id a give 31 * (31 + 3) + a = 1054 + a.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionListVehiclesFragmentToAddVehicleFragment(actionId=" + getActionId() + "){"
          + "vehicleMode=" + getVehicleMode()
          + "}";
    }
  }
}
