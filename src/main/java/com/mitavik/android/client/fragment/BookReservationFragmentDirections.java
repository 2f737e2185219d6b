/*
 * Builds the navigation action from the booking screen to the reservation confirmation screen,
 * carrying six time-range and time-zone values. The static factory passes its arguments straight
 * to the private constructor, which rejects null strings and stores everything in a map.
 * getArguments later copies that map into a Bundle under the same keys, and getActionId names the
 * action the navigation controller follows. equals and hashCode cover the six values plus the
 * action id.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

import java.util.HashMap;

/**
 * Only a holder for the static factory; it has no state of its own.
 */
public class BookReservationFragmentDirections {
  /**
   * Arguments come in this order: start time string, end time string, the two long timestamps,
   * then the two time-zone strings. Passing a null string throws IllegalArgumentException before
   * any navigation happens.
   */
  @NonNull
  public static ActionBookReservationFragmentToReservationConfirmFragment toReservationConfirmFragment(
      @NonNull String startTime, @NonNull String endTime, long dateStartTime, long dateEndTime,
      @NonNull String timeZoneAbbr, @NonNull String timeZoneId) {
    return new ActionBookReservationFragmentToReservationConfirmFragment(startTime, endTime, dateStartTime, dateEndTime, timeZoneAbbr, timeZoneId);
  }

  /**
   * Instances do not change once built: there are no setters, and only the constructor fills the
   * map.
   */
  public static class ActionBookReservationFragmentToReservationConfirmFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionBookReservationFragmentToReservationConfirmFragment(@NonNull String startTime,
        @NonNull String endTime, long dateStartTime, long dateEndTime, @NonNull String timeZoneAbbr,
        @NonNull String timeZoneId) {
      // Null checks run in parameter order, so when several strings are null the message names the
      // first one, startTime before endTime.
      if (startTime == null) {
        throw new IllegalArgumentException("Argument \"startTime\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("startTime", startTime);
      if (endTime == null) {
        throw new IllegalArgumentException("Argument \"endTime\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("endTime", endTime);
      // The longs need no check; they are boxed into Long when put in the map.
      this.arguments.put("dateStartTime", dateStartTime);
      this.arguments.put("dateEndTime", dateEndTime);
      if (timeZoneAbbr == null) {
        throw new IllegalArgumentException("Argument \"timeZoneAbbr\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("timeZoneAbbr", timeZoneAbbr);
      if (timeZoneId == null) {
        throw new IllegalArgumentException("Argument \"timeZoneId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("timeZoneId", timeZoneId);
    }

    public long getDateEndTime() {
      return (long) arguments.get("dateEndTime");
    }

    public long getDateStartTime() {
      return (long) arguments.get("dateStartTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEndTime() {
      return (String) arguments.get("endTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStartTime() {
      return (String) arguments.get("startTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTimeZoneAbbr() {
      return (String) arguments.get("timeZoneAbbr");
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
      ActionBookReservationFragmentToReservationConfirmFragment that = (ActionBookReservationFragmentToReservationConfirmFragment) object;
      if (arguments.containsKey("startTime") != that.arguments.containsKey("startTime")) {
        return false;
      }
      if (getStartTime() != null ? !getStartTime().equals(that.getStartTime()) : that.getStartTime() != null) {
        return false;
      }
      if (arguments.containsKey("endTime") != that.arguments.containsKey("endTime")) {
        return false;
      }
      if (getEndTime() != null ? !getEndTime().equals(that.getEndTime()) : that.getEndTime() != null) {
        return false;
      }
      if (arguments.containsKey("dateStartTime") != that.arguments.containsKey("dateStartTime")) {
        return false;
      }
      if (getDateStartTime() != that.getDateStartTime()) {
        return false;
      }
      if (arguments.containsKey("dateEndTime") != that.arguments.containsKey("dateEndTime")) {
        return false;
      }
      if (getDateEndTime() != that.getDateEndTime()) {
        return false;
      }
      if (arguments.containsKey("timeZoneAbbr") != that.arguments.containsKey("timeZoneAbbr")) {
        return false;
      }
      if (getTimeZoneAbbr() != null ? !getTimeZoneAbbr().equals(that.getTimeZoneAbbr()) : that.getTimeZoneAbbr() != null) {
        return false;
      }
      if (arguments.containsKey("timeZoneId") != that.arguments.containsKey("timeZoneId")) {
        return false;
      }
      if (getTimeZoneId() != null ? !getTimeZoneId().equals(that.getTimeZoneId()) : that.getTimeZoneId() != null) {
        return false;
      }
      // The action id is compared last, so equal arguments alone are not enough. Here the id is a
      // fixed constant, so this check always passes between two instances of this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTimeZoneId() {
      return (String) arguments.get("timeZoneId");
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
      result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
      // Each long is folded to an int by xoring its upper 32 bits into the lower 32, the same
      // scheme Long.hashCode uses.
      result = 31 * result + (int) (getDateStartTime() ^ (getDateStartTime() >>> 32));
      result = 31 * result + (int) (getDateEndTime() ^ (getDateEndTime() >>> 32));
      result = 31 * result + (getTimeZoneAbbr() != null ? getTimeZoneAbbr().hashCode() : 0);
      result = 31 * result + (getTimeZoneId() != null ? getTimeZoneId().hashCode() : 0);
      // Adding the action id keeps the hash in step with equals, which also compares it.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.to_reservation_confirm_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores every key, so each branch runs and the bundle always gets
      // all six entries.
      if (arguments.containsKey("startTime")) {
        String startTime;
        startTime = (String) arguments.get("startTime");
        __result.putString("startTime", startTime);
      }
      if (arguments.containsKey("endTime")) {
        String endTime;
        endTime = (String) arguments.get("endTime");
        __result.putString("endTime", endTime);
      }
      if (arguments.containsKey("dateStartTime")) {
        long dateStartTime;
        dateStartTime = (long) arguments.get("dateStartTime");
        // Written with putLong, so the receiving side has to read it with getLong under the same
        // key name.
        __result.putLong("dateStartTime", dateStartTime);
      }
      if (arguments.containsKey("dateEndTime")) {
        long dateEndTime;
        dateEndTime = (long) arguments.get("dateEndTime");
        __result.putLong("dateEndTime", dateEndTime);
      }
      if (arguments.containsKey("timeZoneAbbr")) {
        String timeZoneAbbr;
        timeZoneAbbr = (String) arguments.get("timeZoneAbbr");
        __result.putString("timeZoneAbbr", timeZoneAbbr);
      }
      if (arguments.containsKey("timeZoneId")) {
        String timeZoneId;
        timeZoneId = (String) arguments.get("timeZoneId");
        __result.putString("timeZoneId", timeZoneId);
      }
      // A new Bundle is built on every call, so changes a caller makes to it do not reach this
      // action.
      return __result;
    }

    @Override
    public String toString() {
      // Prints the action id followed by the arguments in constructor order.
      return "ActionBookReservationFragmentToReservationConfirmFragment(actionId=" + getActionId() + "){"
          + "startTime=" + getStartTime()
          + ", endTime=" + getEndTime()
          + ", dateStartTime=" + getDateStartTime()
          + ", dateEndTime=" + getDateEndTime()
          + ", timeZoneAbbr=" + getTimeZoneAbbr()
          + ", timeZoneId=" + getTimeZoneId()
          + "}";
    }
  }
}
