/*
 * Supplies the navigation actions that leave the parking-session screen, one static factory per
 * destination. Two factories return ActionOnlyNavDirections, which carry an action id and no
 * arguments. The other four return nested NavDirections classes that keep their arguments in a
 * private map and expose them through typed getters. getArguments turns that map into a fresh
 * Bundle under the same keys. Each nested class also folds its action id into equals and hashCode,
 * so two actions match only when both arguments and destination agree.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Has no state; every method is a static factory that returns a new action object.
 */
public class ParkingSessionFragmentDirections {
  /**
   * A null request throws IllegalArgumentException in the nested constructor, before any
   * navigation happens.
   */
  @NonNull
  public static ActionParkingSessionFragmentToExtendConfirmationFragment actionParkingSessionFragmentToExtendConfirmationFragment(
      @NonNull ParkingExtensionRequest request) {
    return new ActionParkingSessionFragmentToExtendConfirmationFragment(request);
  }

  /**
   * The session id is passed on as is, with no range check, so zero or negative ids go through
   * unchanged.
   */
  @NonNull
  public static ActionParkingSessionFragmentToListPromotions actionParkingSessionFragmentToListPromotions(int parkingSessionId) {
    return new ActionParkingSessionFragmentToListPromotions(parkingSessionId);
  }

  /**
   * The page number and the historical flag travel together, and neither is checked. getArguments
   * writes them under the keys historicalPageNumber and historical.
   */
  @NonNull
  public static ActionParkingSessionFragmentToParkingSessionDetailFragment actionParkingSessionFragmentToParkingSessionDetailFragment(
      int historicalPageNumber, boolean historical) {
    return new ActionParkingSessionFragmentToParkingSessionDetailFragment(historicalPageNumber, historical);
  }

  /**
   * Navigates by action id alone; the returned object carries an empty argument set.
   */
  @NonNull
  public static NavDirections toDismissFragment() {
    return new ActionOnlyNavDirections(R.id.to_dismiss_fragment);
  }

  /**
   * The graph has no reservation detail destination of its own; the venue detail screen reads the
   * selected map item the callers set before navigating.
   */
  @NonNull
  public static NavDirections actionParkingSessionFragmentToReservationDetailScreenFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_venue_detail_screen);
  }

  /**
   * Returns an action with all three optional strings unset. Callers chain setLotName, setQrCode
   * and setLotColorHex before navigating to fill them in.
   */
  @NonNull
  public static ActionParkingSessionFragmentToReservationQRCodeExpandedFragment actionParkingSessionFragmentToReservationQRCodeExpandedFragment(
      ) {
    return new ActionParkingSessionFragmentToReservationQRCodeExpandedFragment();
  }

  /**
   * Both arguments are primitives that the constructor boxes into the map, so every instance holds
   * both keys.
   */
  public static class ActionParkingSessionFragmentToParkingSessionDetailFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionParkingSessionFragmentToParkingSessionDetailFragment(
        int historicalPageNumber, boolean historical) {
      this.arguments.put("historicalPageNumber", historicalPageNumber);
      this.arguments.put("historical", historical);
    }

    public boolean isHistorical() {
      // Unboxing never meets null because the constructor always stores both keys.
      return (boolean) arguments.get("historical");
    }

    public int getHistoricalPageNumber() {
      return (int) arguments.get("historicalPageNumber");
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
      ActionParkingSessionFragmentToParkingSessionDetailFragment that = (ActionParkingSessionFragmentToParkingSessionDetailFragment) object;
      if (arguments.containsKey("historicalPageNumber") != that.arguments.containsKey("historicalPageNumber")) {
        return false;
      }
      if (getHistoricalPageNumber() != that.getHistoricalPageNumber()) {
        return false;
      }
      if (arguments.containsKey("historical") != that.arguments.containsKey("historical")) {
        return false;
      }
      if (isHistorical() != that.isHistorical()) {
        return false;
      }
      // getActionId returns a fixed constant for this class, so this check never fails between two
      // instances of it.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For page 3 with historical true, the running value is 31 + 3 = 34, then 34 × 31 + 1 =
      // 1055, and finally 1055 × 31 plus the action id.
      result = 31 * result + getHistoricalPageNumber();
      result = 31 * result + (isHistorical() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.to_parking_session_detail_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores both keys, so both branches run and the bundle always has an
      // int entry and a boolean entry.
      if (arguments.containsKey("historicalPageNumber")) {
        int historicalPageNumber;
        historicalPageNumber = (int) arguments.get("historicalPageNumber");
        __result.putInt("historicalPageNumber", historicalPageNumber);
      }
      if (arguments.containsKey("historical")) {
        boolean historical;
        historical = (boolean) arguments.get("historical");
        __result.putBoolean("historical", historical);
      }
      return __result;
    }

    @Override
    public String toString() {
      return "ActionParkingSessionFragmentToParkingSessionDetailFragment(actionId=" + getActionId() + "){"
          + "historicalPageNumber=" + getHistoricalPageNumber()
          + ", historical=" + isHistorical()
          + "}";
    }
  }

  public static class ActionParkingSessionFragmentToExtendConfirmationFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionParkingSessionFragmentToExtendConfirmationFragment(@NonNull ParkingExtensionRequest request) {
      // The request is checked here rather than in getArguments, so a null never enters the map.
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ParkingExtensionRequest getRequest() {
      // Never null, since the constructor rejects a null request.
      return (ParkingExtensionRequest) arguments.get("request");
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
      ActionParkingSessionFragmentToExtendConfirmationFragment that = (ActionParkingSessionFragmentToExtendConfirmationFragment) object;
      if (arguments.containsKey("request") != that.arguments.containsKey("request")) {
        return false;
      }
      // Equality and the hash both rely on ParkingExtensionRequest's own equals and hashCode, so
      // two distinct but equal requests make equal actions.
      if (getRequest() != null ? !getRequest().equals(that.getRequest()) : that.getRequest() != null) {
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
      result = 31 * result + (getRequest() != null ? getRequest().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.to_extend_confirmation_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("request")) {
        ParkingExtensionRequest request;
        request = (ParkingExtensionRequest) arguments.get("request");
        // Picks the bundle method on each call by testing, through reflection on the class,
        // whether ParkingExtensionRequest implements Parcelable or Serializable, trying Parcelable
        // first. A class implementing both is stored as a Parcelable, and one implementing neither
        // makes this method throw UnsupportedOperationException. A null request would also take
        // the Parcelable branch, but the constructor never lets one in.
        if (Parcelable.class.isAssignableFrom(ParkingExtensionRequest.class)
            || request == null) {
          __result.putParcelable("request", (Parcelable) Parcelable.class.cast(request));
        } else if (Serializable.class.isAssignableFrom(ParkingExtensionRequest.class)) {
          __result.putSerializable("request", (Serializable) Serializable.class.cast(request));
        } else {
          throw new UnsupportedOperationException(ParkingExtensionRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public String toString() {
      return "ActionParkingSessionFragmentToExtendConfirmationFragment(actionId=" + getActionId() + "){"
          + "request=" + getRequest()
          + "}";
    }
  }

  public static class ActionParkingSessionFragmentToListPromotions implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * The id is boxed into the map here and never changes afterwards, since the class has no
     * setter.
     */
    private ActionParkingSessionFragmentToListPromotions(int parkingSessionId) {
      this.arguments.put("parkingSessionId", parkingSessionId);
    }

    public int getParkingSessionId() {
      return (int) arguments.get("parkingSessionId");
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
      ActionParkingSessionFragmentToListPromotions that = (ActionParkingSessionFragmentToListPromotions) object;
      if (arguments.containsKey("parkingSessionId") != that.arguments.containsKey("parkingSessionId")) {
        return false;
      }
      if (getParkingSessionId() != that.getParkingSessionId()) {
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
      // For session id 7 the hash is (31 + 7) × 31 plus the action id, that is 1178 plus the id.
      result = 31 * result + getParkingSessionId();
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.to_list_promotions;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true here, since the constructor stores the id, so the bundle always carries
      // parkingSessionId as an int.
      if (arguments.containsKey("parkingSessionId")) {
        int parkingSessionId;
        parkingSessionId = (int) arguments.get("parkingSessionId");
        __result.putInt("parkingSessionId", parkingSessionId);
      }
      return __result;
    }

    @Override
    public String toString() {
      return "ActionParkingSessionFragmentToListPromotions(actionId=" + getActionId() + "){"
          + "parkingSessionId=" + getParkingSessionId()
          + "}";
    }
  }

  /**
   * Starts with an empty map. Each of the three string arguments is optional and is only stored
   * when its setter is called, possibly with null.
   */
  public static class ActionParkingSessionFragmentToReservationQRCodeExpandedFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionParkingSessionFragmentToReservationQRCodeExpandedFragment() {
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLotColorHex() {
      // Returns null both when lotColorHex was never set and when it was set to null.
      return (String) arguments.get("lotColorHex");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLotName() {
      return (String) arguments.get("lotName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getQrCode() {
      return (String) arguments.get("qrCode");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionParkingSessionFragmentToReservationQRCodeExpandedFragment setLotColorHex(
        @Nullable String lotColorHex) {
      // Returns this so the setters can be chained; a later call with the same key replaces the
      // earlier value.
      this.arguments.put("lotColorHex", lotColorHex);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionParkingSessionFragmentToReservationQRCodeExpandedFragment setLotName(
        @Nullable String lotName) {
      this.arguments.put("lotName", lotName);
      return this;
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
      ActionParkingSessionFragmentToReservationQRCodeExpandedFragment that = (ActionParkingSessionFragmentToReservationQRCodeExpandedFragment) object;
      // Presence is compared before value. So an action never given a lot name differs from one
      // given setLotName(null), even though both getters return null and both hashes match.
      if (arguments.containsKey("lotName") != that.arguments.containsKey("lotName")) {
        return false;
      }
      if (getLotName() != null ? !getLotName().equals(that.getLotName()) : that.getLotName() != null) {
        return false;
      }
      if (arguments.containsKey("qrCode") != that.arguments.containsKey("qrCode")) {
        return false;
      }
      if (getQrCode() != null ? !getQrCode().equals(that.getQrCode()) : that.getQrCode() != null) {
        return false;
      }
      if (arguments.containsKey("lotColorHex") != that.arguments.containsKey("lotColorHex")) {
        return false;
      }
      if (getLotColorHex() != null ? !getLotColorHex().equals(that.getLotColorHex()) : that.getLotColorHex() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionParkingSessionFragmentToReservationQRCodeExpandedFragment setQrCode(
        @Nullable String qrCode) {
      this.arguments.put("qrCode", qrCode);
      return this;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A null string contributes 0, so unset and explicitly null arguments hash the same.
      result = 31 * result + (getLotName() != null ? getLotName().hashCode() : 0);
      result = 31 * result + (getQrCode() != null ? getQrCode().hashCode() : 0);
      result = 31 * result + (getLotColorHex() != null ? getLotColorHex().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.to_reservation_qrCode_expanded_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Every key is written whether or not it was set, with null for unset ones, so the bundle
      // always holds all three string keys.
      if (arguments.containsKey("lotName")) {
        String lotName;
        lotName = (String) arguments.get("lotName");
        __result.putString("lotName", lotName);
      } else {
        __result.putString("lotName", null);
      }
      if (arguments.containsKey("qrCode")) {
        String qrCode;
        qrCode = (String) arguments.get("qrCode");
        __result.putString("qrCode", qrCode);
      } else {
        __result.putString("qrCode", null);
      }
      if (arguments.containsKey("lotColorHex")) {
        String lotColorHex;
        lotColorHex = (String) arguments.get("lotColorHex");
        __result.putString("lotColorHex", lotColorHex);
      } else {
        __result.putString("lotColorHex", null);
      }
      // Because of the null fill above, an unset action and one set to null produce identical
      // bundles, even though equals tells the two actions apart.
      return __result;
    }

    @Override
    public String toString() {
      // Prints the three optional strings, showing null for any that is unset or set to null.
      return "ActionParkingSessionFragmentToReservationQRCodeExpandedFragment(actionId=" + getActionId() + "){"
          + "lotName=" + getLotName()
          + ", qrCode=" + getQrCode()
          + ", lotColorHex=" + getLotColorHex()
          + "}";
    }
  }
}
