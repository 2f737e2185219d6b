/*
 * Supplies the NavDirections for leaving a zone detail screen. getOnDemandDirections and
 * actionOnDemandZoneDetailToParkingCodeFragment return ActionOnlyNavDirections with fixed action
 * ids and no arguments. toOnDemandConfirmation wraps an int activePromoCodes in the nested
 * ActionOnDemandConfirmation, which writes it into a new Bundle each time getArguments is called.
 * Equality of that nested class covers both the count and the action id.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

import java.util.HashMap;

public class OnDemandZoneDetailInfoFragmentDirections {
  @NonNull
  public static NavDirections getOnDemandDirections() {
    return new ActionOnlyNavDirections(R.id.action_OnDemandZoneDetailInfoFragment_to_newOnDemandFragment);
  }

  /** Amano gated zones: the parking code screen. */
  @NonNull
  public static NavDirections actionOnDemandZoneDetailToParkingCodeFragment() {
    return new ActionOnlyNavDirections(R.id.action_onDemandZoneDetail_to_parkingCodeFragment);
  }

  @NonNull
  public static ActionOnDemandConfirmation toOnDemandConfirmation(int activePromoCodes) {
    return new ActionOnDemandConfirmation(activePromoCodes);
  }

  public static class ActionOnDemandConfirmation implements NavDirections {
    private final HashMap argumentMap =  new HashMap();

    @SuppressWarnings("unchecked")
    private ActionOnDemandConfirmation(int activePromoCodes) {
      this.argumentMap.put("activePromoCodes", activePromoCodes);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always sets the key, so the returned Bundle always carries
      // "activePromoCodes".
      if (argumentMap.containsKey("activePromoCodes")) {
        int activePromoCodes = (int) argumentMap.get("activePromoCodes");
        __result.putInt("activePromoCodes", activePromoCodes);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_OnDemandZoneDetailInfoFragment_to_NewOnDemandConfirmationFragment;
    }

    @SuppressWarnings("unchecked")
    public int getActivePromoCodes() {
      return (int) argumentMap.get("activePromoCodes");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOnDemandConfirmation that = (ActionOnDemandConfirmation) object;
      if (argumentMap.containsKey("activePromoCodes") != that.argumentMap.containsKey("activePromoCodes")) {
        return false;
      }
      if (getActivePromoCodes() != that.getActivePromoCodes()) {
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
      // Two active codes hash to (31 + 2) * 31 + actionId = 1023 + actionId.
      result = 31 * result + getActivePromoCodes();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOnDemandZoneDetailInfoFragmentToNewOnDemandConfirmationFragment(actionId=" + getActionId() + "){"
          + "activePromoCodes=" + getActivePromoCodes()
          + "}";
    }
  }
}
