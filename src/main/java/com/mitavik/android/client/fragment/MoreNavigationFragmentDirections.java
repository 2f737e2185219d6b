/*
 * Builds the NavDirections objects a caller hands to navigation from one screen. Five factory
 * methods return an ActionOnlyNavDirections that carries only a fixed action id and no arguments.
 * actionToListPromotions instead returns the nested ActionMoreNavigationFragmentToListPromotions,
 * which stores a parkingSessionId and writes it into its argument Bundle. Each call makes a new
 * object, so directions compare by action id and arguments, not by identity.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

import java.util.HashMap;

public class MoreNavigationFragmentDirections {
  @NonNull
  public static NavDirections actionToFirstStep() {
    return new ActionOnlyNavDirections(R.id.actionToFirstStep);
  }

  @NonNull
  public static NavDirections actionToSecondStep() {
    return new ActionOnlyNavDirections(R.id.actionToSecondStep);
  }

  @NonNull
  public static NavDirections actionToThirdStep() {
    return new ActionOnlyNavDirections(R.id.actionToThirdStep);
  }

  /**
   * The only action in this class that takes an argument; the action id itself is fixed inside the
   * returned object.
   */
  @NonNull
  public static ActionMoreNavigationFragmentToListPromotions actionToListPromotions(
      int parkingSessionId) {
    return new ActionMoreNavigationFragmentToListPromotions(parkingSessionId);
  }

  @NonNull
  public static NavDirections actionToFourthStep() {
    return new ActionOnlyNavDirections(R.id.actionToFourthStep);
  }

  @NonNull
  public static NavDirections actionToFifthStep() {
    return new ActionOnlyNavDirections(R.id.actionToFifthStep);
  }

  /**
   * Keeps the session id in a private map that only the private constructor fills, so instances
   * come only from actionToListPromotions and always hold the key.
   */
  public static class ActionMoreNavigationFragmentToListPromotions implements NavDirections {
    private final HashMap argumentMap =  new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMoreNavigationFragmentToListPromotions(int parkingSessionId) {
      this.argumentMap.put("parkingSessionId", parkingSessionId);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call and stores the int under "parkingSessionId", the same
      // key string that AddPromotionFragmentArgs.fromBundle looks up.
      Bundle __result = new Bundle();
      if (argumentMap.containsKey("parkingSessionId")) {
        int parkingSessionId = (int) argumentMap.get("parkingSessionId");
        __result.putInt("parkingSessionId", parkingSessionId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_moreNavigationFragment_to_listPromotions;
    }

    @SuppressWarnings("unchecked")
    public int getParkingSessionId() {
      return (int) argumentMap.get("parkingSessionId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMoreNavigationFragmentToListPromotions that = (ActionMoreNavigationFragmentToListPromotions) object;
      if (argumentMap.containsKey("parkingSessionId") != that.argumentMap.containsKey("parkingSessionId")) {
        return false;
      }
      if (getParkingSessionId() != that.getParkingSessionId()) {
        return false;
      }
      // The action id takes part in equality as well as the argument; here it is a constant, so in
      // practice only the session id can differ.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Session id 7 hashes to (31 + 7) * 31 + actionId = 1178 + actionId.
      result = 31 * result + getParkingSessionId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMoreNavigationFragmentToListPromotions(actionId=" + getActionId() + "){"
          + "parkingSessionId=" + getParkingSessionId()
          + "}";
    }
  }
}
