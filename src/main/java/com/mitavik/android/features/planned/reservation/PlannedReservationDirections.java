/*
 * Builds the navigation directions that leave the planned-reservation screen, to four
 * destinations. The filter screen gets a fromVenueMap flag. The booking screen gets a zone code,
 * start and end date strings, start and end times as longs, and two time-zone strings. The venue
 * detail screen gets an int venue id, and the reservations screen gets no arguments. The booking
 * and venue types keep their values in a private map keyed by argument name, filled only by their
 * private constructors and read back by typed getters, while the filter type's map starts empty.
 * getArguments copies stored values into a new Bundle under the same keys. equals, hashCode and
 * toString derive from those values plus each type's fixed action id, so directions built from
 * equal inputs are equal.
 */
package com.mitavik.android.features.planned.reservation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class PlannedReservationDirections {
  @NonNull
  public static ActionReserveFragmentToReservationFilterFragment toReservationFilter() {
    return new ActionReserveFragmentToReservationFilterFragment();
  }

  @NonNull
  public static ActionReserveFragmentToBookReservationFragment toBookReservation(
      @NonNull String internalZoneCode, @NonNull String startDateTime, long dateStartTime,
      long dateEndTime, @NonNull String endDateTime, @NonNull String timeZoneAbbrev,
      @NonNull String timeZoneId) {
    // Parameters pass straight through in the same order, with the two longs between startDateTime
    // and endDateTime, so positional callers must keep that order. A null string is rejected by
    // the constructor at run time despite @NonNull.
    return new ActionReserveFragmentToBookReservationFragment(internalZoneCode, startDateTime, dateStartTime, dateEndTime, endDateTime, timeZoneAbbrev, timeZoneId);
  }

  @NonNull
  public static ActionReserveFragmentToVenueDetailScreenFragment toVenueDetail(int venueId) {
    return new ActionReserveFragmentToVenueDetailScreenFragment(venueId);
  }

  @NonNull
  public static NavDirections toReservationsScreen() {
    // A fixed action id with an empty argument bundle.
    return new ActionOnlyNavDirections(2131296421);
  }

  /**
   * Carries only the fromVenueMap flag, read with a false default.
   */
  public static class ActionReserveFragmentToReservationFilterFragment implements NavDirections {
    /**
     * Raw map from argument name to boxed value.
     */
    private final HashMap arguments = new HashMap();

    private ActionReserveFragmentToReservationFilterFragment() {
    }

    @SuppressWarnings("unchecked")
    public boolean isFromVenueMap() {
      // The containsKey check comes first, so an absent key yields false instead of unboxing null
      // into a NullPointerException.
      return arguments.containsKey("fromVenueMap") && (boolean) arguments.get("fromVenueMap");
    }

    @Override
    public int getActionId() {
      return 2131296422;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // Builds a new Bundle on each call, so putting into a returned bundle does not change the
      // stored map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("fromVenueMap")) {
        boolean fromVenueMap = (boolean) arguments.get("fromVenueMap");
        __result.putBoolean("fromVenueMap", fromVenueMap);
      } else {
        // Writes false when unset, so the receiving bundle always has the key.
        __result.putBoolean("fromVenueMap", false);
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
      ActionReserveFragmentToReservationFilterFragment that = (ActionReserveFragmentToReservationFilterFragment) object;
      // Equal only when both hold or both lack the key, the flags match and the action ids match.
      if (arguments.containsKey("fromVenueMap") != that.arguments.containsKey("fromVenueMap")) {
        return false;
      }
      if (isFromVenueMap() != that.isFromVenueMap()) {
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
      // A true flag adds 1 and false adds 0, so with false the result is 31 before the action id
      // step.
      result = 31 * result + (isFromVenueMap() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionReserveFragmentToReservationFilterFragment(actionId=" + getActionId() + "){"
          + "fromVenueMap=" + isFromVenueMap()
          + "}";
    }
  }

  /**
   * Carries the booking inputs; the private constructor is the only place values enter the map,
   * reached through toBookReservation.
   */
  public static class ActionReserveFragmentToBookReservationFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionReserveFragmentToBookReservationFragment(@NonNull String internalZoneCode,
        @NonNull String startDateTime, long dateStartTime, long dateEndTime,
        @NonNull String endDateTime, @NonNull String timeZoneAbbrev, @NonNull String timeZoneId) {
      // Each null check runs before its put, so a null argument throws IllegalArgumentException
      // before the object is returned. Every instance that exists therefore holds all seven keys
      // with non-null strings.
      if (internalZoneCode == null) {
        throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
      }
      arguments.put("internalZoneCode", internalZoneCode);
      if (startDateTime == null) {
        throw new IllegalArgumentException("Argument \"startDateTime\" is marked as non-null but was passed a null value.");
      }
      arguments.put("startDateTime", startDateTime);
      // The two longs are autoboxed to Long here and unboxed again by the (long) casts in their
      // getters.
      arguments.put("dateStartTime", dateStartTime);
      arguments.put("dateEndTime", dateEndTime);
      if (endDateTime == null) {
        throw new IllegalArgumentException("Argument \"endDateTime\" is marked as non-null but was passed a null value.");
      }
      arguments.put("endDateTime", endDateTime);
      if (timeZoneAbbrev == null) {
        throw new IllegalArgumentException("Argument \"timeZoneAbbrev\" is marked as non-null but was passed a null value.");
      }
      arguments.put("timeZoneAbbrev", timeZoneAbbrev);
      if (timeZoneId == null) {
        throw new IllegalArgumentException("Argument \"timeZoneId\" is marked as non-null but was passed a null value.");
      }
      arguments.put("timeZoneId", timeZoneId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInternalZoneCode() {
      // Never null for a constructed instance, since the constructor refuses a null and nothing
      // else writes the map.
      return (String) arguments.get("internalZoneCode");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStartDateTime() {
      return (String) arguments.get("startDateTime");
    }

    @SuppressWarnings("unchecked")
    public long getDateStartTime() {
      return (long) arguments.get("dateStartTime");
    }

    @SuppressWarnings("unchecked")
    public long getDateEndTime() {
      return (long) arguments.get("dateEndTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEndDateTime() {
      return (String) arguments.get("endDateTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTimeZoneAbbrev() {
      return (String) arguments.get("timeZoneAbbrev");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTimeZoneId() {
      return (String) arguments.get("timeZoneId");
    }

    /**
     * Fixed action id for the booking route; equals and hashCode fold it in.
     */
    @Override
    public int getActionId() {
      return 2131296420;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Every containsKey check here is true for a constructed instance, so the bundle always gets
      // all seven entries under the same key names, strings via putString and longs via putLong.
      if (arguments.containsKey("internalZoneCode")) {
        String internalZoneCode = (String) arguments.get("internalZoneCode");
        __result.putString("internalZoneCode", internalZoneCode);
      }
      if (arguments.containsKey("startDateTime")) {
        String startDateTime = (String) arguments.get("startDateTime");
        __result.putString("startDateTime", startDateTime);
      }
      if (arguments.containsKey("dateStartTime")) {
        long dateStartTime = (long) arguments.get("dateStartTime");
        __result.putLong("dateStartTime", dateStartTime);
      }
      if (arguments.containsKey("dateEndTime")) {
        long dateEndTime = (long) arguments.get("dateEndTime");
        __result.putLong("dateEndTime", dateEndTime);
      }
      if (arguments.containsKey("endDateTime")) {
        String endDateTime = (String) arguments.get("endDateTime");
        __result.putString("endDateTime", endDateTime);
      }
      if (arguments.containsKey("timeZoneAbbrev")) {
        String timeZoneAbbrev = (String) arguments.get("timeZoneAbbrev");
        __result.putString("timeZoneAbbrev", timeZoneAbbrev);
      }
      if (arguments.containsKey("timeZoneId")) {
        String timeZoneId = (String) arguments.get("timeZoneId");
        __result.putString("timeZoneId", timeZoneId);
      }
      return __result;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Uses getClass equality, not instanceof, so only this exact class can compare equal.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionReserveFragmentToBookReservationFragment that = (ActionReserveFragmentToBookReservationFragment) object;
      if (arguments.containsKey("internalZoneCode") != that.arguments.containsKey("internalZoneCode")) {
        return false;
      }
      // Strings are compared by content with a null-aware equals, so two separately built but
      // identical strings still match.
      if (getInternalZoneCode() != null ? !getInternalZoneCode().equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
        return false;
      }
      if (arguments.containsKey("startDateTime") != that.arguments.containsKey("startDateTime")) {
        return false;
      }
      if (getStartDateTime() != null ? !getStartDateTime().equals(that.getStartDateTime()) : that.getStartDateTime() != null) {
        return false;
      }
      if (arguments.containsKey("dateStartTime") != that.arguments.containsKey("dateStartTime")) {
        return false;
      }
      // Primitive longs compare directly with !=.
      if (getDateStartTime() != that.getDateStartTime()) {
        return false;
      }
      if (arguments.containsKey("dateEndTime") != that.arguments.containsKey("dateEndTime")) {
        return false;
      }
      if (getDateEndTime() != that.getDateEndTime()) {
        return false;
      }
      if (arguments.containsKey("endDateTime") != that.arguments.containsKey("endDateTime")) {
        return false;
      }
      if (getEndDateTime() != null ? !getEndDateTime().equals(that.getEndDateTime()) : that.getEndDateTime() != null) {
        return false;
      }
      if (arguments.containsKey("timeZoneAbbrev") != that.arguments.containsKey("timeZoneAbbrev")) {
        return false;
      }
      if (getTimeZoneAbbrev() != null ? !getTimeZoneAbbrev().equals(that.getTimeZoneAbbrev()) : that.getTimeZoneAbbrev() != null) {
        return false;
      }
      if (arguments.containsKey("timeZoneId") != that.arguments.containsKey("timeZoneId")) {
        return false;
      }
      if (getTimeZoneId() != null ? !getTimeZoneId().equals(that.getTimeZoneId()) : that.getTimeZoneId() != null) {
        return false;
      }
      // The action id check comes last; it is a constant, so it never differs between two
      // instances of this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getInternalZoneCode() != null ? getInternalZoneCode().hashCode() : 0);
      result = 31 * result + (getStartDateTime() != null ? getStartDateTime().hashCode() : 0);
      // Folds the 64-bit value into an int by XOR of its high and low halves, so 0x100000005L
      // gives 1 ^ 5 = 4.
      result = 31 * result + (int) (getDateStartTime() ^ (getDateStartTime() >>> 32));
      result = 31 * result + (int) (getDateEndTime() ^ (getDateEndTime() >>> 32));
      result = 31 * result + (getEndDateTime() != null ? getEndDateTime().hashCode() : 0);
      result = 31 * result + (getTimeZoneAbbrev() != null ? getTimeZoneAbbrev().hashCode() : 0);
      result = 31 * result + (getTimeZoneId() != null ? getTimeZoneId().hashCode() : 0);
      // A null string adds 0, though the constructor never stores a null one.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints each stored argument through its getter, so strings show as stored and longs as
      // decimal numbers.
      return "ActionReserveFragmentToBookReservationFragment(actionId=" + getActionId() + "){"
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

  public static class ActionReserveFragmentToVenueDetailScreenFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionReserveFragmentToVenueDetailScreenFragment(int venueId) {
      // The int is autoboxed to Integer, and getVenueId unboxes it with an (int) cast.
      arguments.put("venueId", venueId);
    }

    @SuppressWarnings("unchecked")
    public int getVenueId() {
      return (int) arguments.get("venueId");
    }

    @Override
    public int getActionId() {
      return 2131296423;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true for a constructed instance, so the bundle always carries venueId.
      if (arguments.containsKey("venueId")) {
        int venueId = (int) arguments.get("venueId");
        __result.putInt("venueId", venueId);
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
      ActionReserveFragmentToVenueDetailScreenFragment that = (ActionReserveFragmentToVenueDetailScreenFragment) object;
      // Both instances always hold venueId, so equality comes down to the venue id values and the
      // constant action id.
      if (arguments.containsKey("venueId") != that.arguments.containsKey("venueId")) {
        return false;
      }
      if (getVenueId() != that.getVenueId()) {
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
      // Example: venueId 7 gives 31*1+7 = 38, then 38*31 plus the action id.
      result = 31 * result + getVenueId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionReserveFragmentToVenueDetailScreenFragment(actionId=" + getActionId() + "){"
          + "venueId=" + getVenueId()
          + "}";
    }
  }
}
