/*
 * Builds the NavDirections objects for the two navigation actions that leave the reservation
 * details screen. Callers use the static factories: toBookReservation takes seven required values
 * and validates them up front, while toReservationQrCodeExpanded starts empty and is filled
 * through chained setters. Each directions object keeps its values in a private map keyed by
 * argument name. When the navigation library asks for getArguments, the object copies that map
 * into a new Bundle under the same keys and pairs it with a fixed id from getActionId. equals and
 * hashCode cover the values and the action id.
 */
package com.mitavik.android.client.fragment.reservationdetails;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class ReservationDetailsDirections {
  /**
   * Delegates to the private constructor, so a null for any of the five String parameters fails
   * here with IllegalArgumentException before a directions object exists.
   */
  @NonNull
  public static ToBookReservationDirections toBookReservation(@NonNull String internalZoneCode,
      @NonNull String startDateTime, long dateStartTime, long dateEndTime,
      @NonNull String endDateTime, @NonNull String timeZoneAbbrev, @NonNull String timeZoneId) {
    return new ToBookReservationDirections(internalZoneCode, startDateTime, dateStartTime, dateEndTime, endDateTime, timeZoneAbbrev, timeZoneId);
  }

  /**
   * Returns an object with no values set; getArguments still writes all three keys, with null for
   * each one never set.
   */
  @NonNull
  public static ToReservationQrCodeExpandedDirections toReservationQrCodeExpanded() {
    return new ToReservationQrCodeExpandedDirections();
  }

  /**
   * Carries the seven arguments for the booking action; once constructed, every one of the seven
   * keys is present in values, so each getter can cast and unbox without a missing-key check.
   */
  public static class ToBookReservationDirections implements NavDirections {
    /**
     * Keys are argument names; Strings are stored as is and the two long values are boxed as Long.
     * Only the constructor writes to it.
     */
    private final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    private ToBookReservationDirections(@NonNull String internalZoneCode,
        @NonNull String startDateTime, long dateStartTime, long dateEndTime,
        @NonNull String endDateTime, @NonNull String timeZoneAbbrev, @NonNull String timeZoneId) {
      // Each String is checked just before it is stored, so the first null found aborts
      // construction with an exception naming that argument; the annotations alone do not stop a
      // Java caller from passing null.
      if (internalZoneCode == null) {
        throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
      }
      this.values.put("internalZoneCode", internalZoneCode);
      if (startDateTime == null) {
        throw new IllegalArgumentException("Argument \"startDateTime\" is marked as non-null but was passed a null value.");
      }
      this.values.put("startDateTime", startDateTime);
      this.values.put("dateStartTime", dateStartTime);
      this.values.put("dateEndTime", dateEndTime);
      if (endDateTime == null) {
        throw new IllegalArgumentException("Argument \"endDateTime\" is marked as non-null but was passed a null value.");
      }
      this.values.put("endDateTime", endDateTime);
      if (timeZoneAbbrev == null) {
        throw new IllegalArgumentException("Argument \"timeZoneAbbrev\" is marked as non-null but was passed a null value.");
      }
      this.values.put("timeZoneAbbrev", timeZoneAbbrev);
      if (timeZoneId == null) {
        throw new IllegalArgumentException("Argument \"timeZoneId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("timeZoneId", timeZoneId);
    }

    /**
     * Returns a fixed integer that NavController resolves as the action to follow; it also takes
     * part in equals and hashCode.
     */
    @Override
    public int getActionId() {
      return 2131296417;
    }

    /**
     * Copies values into a fresh Bundle under the same key names, Strings with putString and the
     * two times with putLong. Since the constructor stores all seven keys, every branch runs and
     * the result always has seven entries.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("internalZoneCode")) {
        String internalZoneCode = (String) values.get("internalZoneCode");
        __result.putString("internalZoneCode", internalZoneCode);
      }
      if (values.containsKey("startDateTime")) {
        String startDateTime = (String) values.get("startDateTime");
        __result.putString("startDateTime", startDateTime);
      }
      if (values.containsKey("dateStartTime")) {
        long dateStartTime = (long) values.get("dateStartTime");
        __result.putLong("dateStartTime", dateStartTime);
      }
      if (values.containsKey("dateEndTime")) {
        long dateEndTime = (long) values.get("dateEndTime");
        __result.putLong("dateEndTime", dateEndTime);
      }
      if (values.containsKey("endDateTime")) {
        String endDateTime = (String) values.get("endDateTime");
        __result.putString("endDateTime", endDateTime);
      }
      if (values.containsKey("timeZoneAbbrev")) {
        String timeZoneAbbrev = (String) values.get("timeZoneAbbrev");
        __result.putString("timeZoneAbbrev", timeZoneAbbrev);
      }
      if (values.containsKey("timeZoneId")) {
        String timeZoneId = (String) values.get("timeZoneId");
        __result.putString("timeZoneId", timeZoneId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInternalZoneCode() {
      return (String) values.get("internalZoneCode");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStartDateTime() {
      return (String) values.get("startDateTime");
    }

    /**
     * The cast unboxes the stored Long; it cannot meet null because the constructor always stores
     * this key.
     */
    @SuppressWarnings("unchecked")
    public long getDateStartTime() {
      return (long) values.get("dateStartTime");
    }

    @SuppressWarnings("unchecked")
    public long getDateEndTime() {
      return (long) values.get("dateEndTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEndDateTime() {
      return (String) values.get("endDateTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTimeZoneAbbrev() {
      return (String) values.get("timeZoneAbbrev");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTimeZoneId() {
      return (String) values.get("timeZoneId");
    }

    /**
     * Two objects are equal only when, for each argument in turn, both have or both lack the key
     * and the values match, Strings by equals and longs by ==, and the action ids are the same.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToBookReservationDirections that = (ToBookReservationDirections) object;
      if (values.containsKey("internalZoneCode") != that.values.containsKey("internalZoneCode")) {
        return false;
      }
      if (getInternalZoneCode() != null ? !getInternalZoneCode().equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
        return false;
      }
      if (values.containsKey("startDateTime") != that.values.containsKey("startDateTime")) {
        return false;
      }
      if (getStartDateTime() != null ? !getStartDateTime().equals(that.getStartDateTime()) : that.getStartDateTime() != null) {
        return false;
      }
      if (values.containsKey("dateStartTime") != that.values.containsKey("dateStartTime")) {
        return false;
      }
      if (getDateStartTime() != that.getDateStartTime()) {
        return false;
      }
      if (values.containsKey("dateEndTime") != that.values.containsKey("dateEndTime")) {
        return false;
      }
      if (getDateEndTime() != that.getDateEndTime()) {
        return false;
      }
      if (values.containsKey("endDateTime") != that.values.containsKey("endDateTime")) {
        return false;
      }
      if (getEndDateTime() != null ? !getEndDateTime().equals(that.getEndDateTime()) : that.getEndDateTime() != null) {
        return false;
      }
      if (values.containsKey("timeZoneAbbrev") != that.values.containsKey("timeZoneAbbrev")) {
        return false;
      }
      if (getTimeZoneAbbrev() != null ? !getTimeZoneAbbrev().equals(that.getTimeZoneAbbrev()) : that.getTimeZoneAbbrev() != null) {
        return false;
      }
      if (values.containsKey("timeZoneId") != that.values.containsKey("timeZoneId")) {
        return false;
      }
      if (getTimeZoneId() != null ? !getTimeZoneId().equals(that.getTimeZoneId()) : that.getTimeZoneId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds each value into a running result with multiplier 31, nulls counting as 0, and ends
     * with the action id, so objects equal under equals hash alike.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getInternalZoneCode() != null ? getInternalZoneCode().hashCode() : 0);
      result = 31 * result + (getStartDateTime() != null ? getStartDateTime().hashCode() : 0);
      // XOR of the upper and lower 32 bits, as Long.hashCode does: 4294967297 (2^32 + 1) becomes
      // 4294967296 after the XOR with 1, whose low 32 bits are 0.
      result = 31 * result + (int) (getDateStartTime() ^ (getDateStartTime() >>> 32));
      result = 31 * result + (int) (getDateEndTime() ^ (getDateEndTime() >>> 32));
      result = 31 * result + (getEndDateTime() != null ? getEndDateTime().hashCode() : 0);
      result = 31 * result + (getTimeZoneAbbrev() != null ? getTimeZoneAbbrev().hashCode() : 0);
      result = 31 * result + (getTimeZoneId() != null ? getTimeZoneId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Lists the action id and all seven values; the prefix text is not the class name, so look for
     * that prefix when reading logs.
     */
    @Override
    public String toString() {
      return "ActionReservationDetailScreenFragmentToBookReservationFragment(actionId=" + getActionId() + "){"
          + "internalZoneCode=" + getInternalZoneCode()
          + ", startDateTime=" + getStartDateTime()
          + ", dateStartTime=" + getDateStartTime()
          + ", dateEndTime=" + getDateEndTime()
          + ", endDateTime=" + getEndDateTime()
          + ", timeZoneAbbrev=" + getTimeZoneAbbrev()
          + ", timeZoneId=" + getTimeZoneId()
          + "}";
    }
  }

  /**
   * Carries the three optional String arguments for the QR code action; any of them may be left
   * unset or set to null.
   */
  public static class ToReservationQrCodeExpandedDirections implements NavDirections {
    /**
     * Holds only the keys a setter has been called for, possibly mapped to null.
     */
    private final HashMap values = new HashMap();

    private ToReservationQrCodeExpandedDirections() {
    }

    /**
     * Each setter returns this so calls can be chained after the factory; calling one twice keeps
     * the last value.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ToReservationQrCodeExpandedDirections setLotName(@Nullable String lotName) {
      this.values.put("lotName", lotName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ToReservationQrCodeExpandedDirections setQrCode(@Nullable String qrCode) {
      this.values.put("qrCode", qrCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ToReservationQrCodeExpandedDirections setLotColorHex(@Nullable String lotColorHex) {
      this.values.put("lotColorHex", lotColorHex);
      return this;
    }

    /**
     * Fixed action id for this action, different from the booking action's id and also mixed into
     * equals and hashCode.
     */
    @Override
    public int getActionId() {
      return 2131296418;
    }

    /**
     * Always writes all three keys: a set value is copied, and an unset one is written as null, so
     * the destination sees the same Bundle whether a field was never set or set to null.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("lotName")) {
        String lotName = (String) values.get("lotName");
        __result.putString("lotName", lotName);
      } else {
        __result.putString("lotName", null);
      }
      if (values.containsKey("qrCode")) {
        String qrCode = (String) values.get("qrCode");
        __result.putString("qrCode", qrCode);
      } else {
        __result.putString("qrCode", null);
      }
      if (values.containsKey("lotColorHex")) {
        String lotColorHex = (String) values.get("lotColorHex");
        __result.putString("lotColorHex", lotColorHex);
      } else {
        __result.putString("lotColorHex", null);
      }
      return __result;
    }

    /**
     * Returns null both when the value was never set and when it was set to null.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public String getLotName() {
      return (String) values.get("lotName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getQrCode() {
      return (String) values.get("qrCode");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLotColorHex() {
      return (String) values.get("lotColorHex");
    }

    /**
     * Unlike getArguments, this compares key presence, so an object whose lotName was set to null
     * does not equal one where it was never set, even though both produce the same Bundle.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToReservationQrCodeExpandedDirections that = (ToReservationQrCodeExpandedDirections) object;
      if (values.containsKey("lotName") != that.values.containsKey("lotName")) {
        return false;
      }
      if (getLotName() != null ? !getLotName().equals(that.getLotName()) : that.getLotName() != null) {
        return false;
      }
      if (values.containsKey("qrCode") != that.values.containsKey("qrCode")) {
        return false;
      }
      if (getQrCode() != null ? !getQrCode().equals(that.getQrCode()) : that.getQrCode() != null) {
        return false;
      }
      if (values.containsKey("lotColorHex") != that.values.containsKey("lotColorHex")) {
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

    /**
     * Based on values only, with null as 0, so the unset and set-to-null cases above hash alike
     * while comparing unequal.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getLotName() != null ? getLotName().hashCode() : 0);
      result = 31 * result + (getQrCode() != null ? getQrCode().hashCode() : 0);
      result = 31 * result + (getLotColorHex() != null ? getLotColorHex().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the action id and all three values, showing null for unset ones.
     */
    @Override
    public String toString() {
      return "ActionReservationDetailScreenFragmentToReservationQRCodeExpandedFragment(actionId=" + getActionId() + "){"
          + "lotName=" + getLotName()
          + ", qrCode=" + getQrCode()
          + ", lotColorHex=" + getLotColorHex()
          + "}";
    }
  }
}
