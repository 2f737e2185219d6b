/*
 * Unpacks six required arguments for a reservation confirmation screen from a Bundle. They are
 * start and end times as Strings, dateStartTime and dateEndTime as longs, and a time zone
 * abbreviation and id as Strings. fromBundle checks them in a fixed order and throws
 * IllegalArgumentException at the first one that is absent or, for a String, null. A returned
 * instance therefore holds all six, with non-null Strings. Getters unbox from the private map, and
 * equals, hashCode and toString walk the fields in the same order.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ReservationConfirmFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; values are boxed Strings and Longs, and only fromBundle fills them.
   */
  private final HashMap argumentMap =  new HashMap();

  private ReservationConfirmFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ReservationConfirmFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ReservationConfirmFragmentArgs __result = new ReservationConfirmFragmentArgs();
    // Set before reading so that any unparcelled values resolve with the app's class loader.
    bundle.setClassLoader(ReservationConfirmFragmentArgs.class.getClassLoader());
    // Order decides which error is reported: a bundle missing both startTime and timeZoneId fails
    // on startTime and never reaches the later checks.
    if (bundle.containsKey("startTime")) {
      String startTime;
      startTime = bundle.getString("startTime");
      // getString also returns null when the key maps to null, so this catches an explicit null
      // that the key check alone lets through.
      if (startTime == null) {
        throw new IllegalArgumentException("Argument \"startTime\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("startTime", startTime);
    } else {
      throw new IllegalArgumentException("Required argument \"startTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("endTime")) {
      String endTime;
      endTime = bundle.getString("endTime");
      if (endTime == null) {
        throw new IllegalArgumentException("Argument \"endTime\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("endTime", endTime);
    } else {
      throw new IllegalArgumentException("Required argument \"endTime\" is missing and does not have an android:defaultValue");
    }
    // getLong gives 0 for a missing key, so without this check an absent date would read as 0
    // instead of failing.
    if (bundle.containsKey("dateStartTime")) {
      long dateStartTime;
      dateStartTime = bundle.getLong("dateStartTime");
      __result.argumentMap.put("dateStartTime", dateStartTime);
    } else {
      throw new IllegalArgumentException("Required argument \"dateStartTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("dateEndTime")) {
      long dateEndTime;
      dateEndTime = bundle.getLong("dateEndTime");
      __result.argumentMap.put("dateEndTime", dateEndTime);
    } else {
      throw new IllegalArgumentException("Required argument \"dateEndTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("timeZoneAbbr")) {
      String timeZoneAbbr;
      timeZoneAbbr = bundle.getString("timeZoneAbbr");
      if (timeZoneAbbr == null) {
        throw new IllegalArgumentException("Argument \"timeZoneAbbr\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("timeZoneAbbr", timeZoneAbbr);
    } else {
      throw new IllegalArgumentException("Required argument \"timeZoneAbbr\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("timeZoneId")) {
      String timeZoneId;
      timeZoneId = bundle.getString("timeZoneId");
      if (timeZoneId == null) {
        throw new IllegalArgumentException("Argument \"timeZoneId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("timeZoneId", timeZoneId);
    } else {
      throw new IllegalArgumentException("Required argument \"timeZoneId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getDateEndTime() {
    // The cast unboxes a Long; it never meets null, because fromBundle stores a value or throws.
    return (long) argumentMap.get("dateEndTime");
  }

  @SuppressWarnings("unchecked")
  public long getDateStartTime() {
    return (long) argumentMap.get("dateStartTime");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEndTime() {
    return (String) argumentMap.get("endTime");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getStartTime() {
    return (String) argumentMap.get("startTime");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTimeZoneAbbr() {
    return (String) argumentMap.get("timeZoneAbbr");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ReservationConfirmFragmentArgs that = (ReservationConfirmFragmentArgs) object;
    if (argumentMap.containsKey("startTime") != that.argumentMap.containsKey("startTime")) {
      return false;
    }
    // Each field compares key presence first, then value. fromBundle sets every key, so the
    // presence checks always agree and the value checks decide.
    if (getStartTime() != null ? !getStartTime().equals(that.getStartTime()) : that.getStartTime() != null) {
      return false;
    }
    if (argumentMap.containsKey("endTime") != that.argumentMap.containsKey("endTime")) {
      return false;
    }
    if (getEndTime() != null ? !getEndTime().equals(that.getEndTime()) : that.getEndTime() != null) {
      return false;
    }
    if (argumentMap.containsKey("dateStartTime") != that.argumentMap.containsKey("dateStartTime")) {
      return false;
    }
    // The getters return primitive longs, so != compares numeric values rather than boxed
    // references.
    if (getDateStartTime() != that.getDateStartTime()) {
      return false;
    }
    if (argumentMap.containsKey("dateEndTime") != that.argumentMap.containsKey("dateEndTime")) {
      return false;
    }
    if (getDateEndTime() != that.getDateEndTime()) {
      return false;
    }
    if (argumentMap.containsKey("timeZoneAbbr") != that.argumentMap.containsKey("timeZoneAbbr")) {
      return false;
    }
    if (getTimeZoneAbbr() != null ? !getTimeZoneAbbr().equals(that.getTimeZoneAbbr()) : that.getTimeZoneAbbr() != null) {
      return false;
    }
    if (argumentMap.containsKey("timeZoneId") != that.argumentMap.containsKey("timeZoneId")) {
      return false;
    }
    if (getTimeZoneId() != null ? !getTimeZoneId().equals(that.getTimeZoneId()) : that.getTimeZoneId() != null) {
      return false;
    }
    return true;
  }

  /**
   * Returns the stored time zone id, which is non-null for any instance from fromBundle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getTimeZoneId() {
    return (String) argumentMap.get("timeZoneId");
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null String would add 0, though fromBundle never stores null for these fields.
    result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
    result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
    // Folds the 64-bit value into 32 bits by XOR-ing its high half onto its low half, as
    // Long.hashCode does. For example, 4294967297, which is 2^32 + 1, becomes (int) (4294967297 ^
    // 1) = 0.
    result = 31 * result + (int) (getDateStartTime() ^ (getDateStartTime() >>> 32));
    result = 31 * result + (int) (getDateEndTime() ^ (getDateEndTime() >>> 32));
    result = 31 * result + (getTimeZoneAbbr() != null ? getTimeZoneAbbr().hashCode() : 0);
    result = 31 * result + (getTimeZoneId() != null ? getTimeZoneId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints all six fields in the same order in which fromBundle reads them.
    return "ReservationConfirmFragmentArgs{"
        + "startTime=" + getStartTime()
        + ", endTime=" + getEndTime()
        + ", dateStartTime=" + getDateStartTime()
        + ", dateEndTime=" + getDateEndTime()
        + ", timeZoneAbbr=" + getTimeZoneAbbr()
        + ", timeZoneId=" + getTimeZoneId()
        + "}";
  }
}
