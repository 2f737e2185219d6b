/*
 * Holds the seven navigation arguments a booking screen receives. fromBundle unpacks them once
 * from a Bundle into a private map, and the typed getters read them back from it. fromBundle is
 * the only way to get an instance, since the constructor is private. It throws on any missing key
 * or null string, so after it returns every getter finds its key. equals, hashCode and toString
 * all go through the same getters, so they cover the same seven values.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BookReservationFragmentArgs implements NavArgs {
  /**
   * Values are stored boxed under their bundle key names and the getters cast them back, so a
   * value put here under the wrong type would surface as a ClassCastException on read.
   */
  private final HashMap arguments = new HashMap();

  private BookReservationFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BookReservationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BookReservationFragmentArgs __result = new BookReservationFragmentArgs();
    // Set before any value is read, so that unparcelling the bundle resolves classes through the
    // class loader that loaded this class.
    bundle.setClassLoader(BookReservationFragmentArgs.class.getClassLoader());
    // Keys are checked in a fixed order, so a bundle missing several of them reports only the
    // first. For example, one lacking both startDateTime and timeZoneId fails on startDateTime.
    if (bundle.containsKey("internalZoneCode")) {
      String internalZoneCode;
      internalZoneCode = bundle.getString("internalZoneCode");
      // A key that is present but holds null is rejected just like a missing key, which keeps the
      // @NonNull getters from ever returning null.
      if (internalZoneCode == null) {
        throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("internalZoneCode", internalZoneCode);
    } else {
      throw new IllegalArgumentException("Required argument \"internalZoneCode\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("startDateTime")) {
      String startDateTime;
      startDateTime = bundle.getString("startDateTime");
      if (startDateTime == null) {
        throw new IllegalArgumentException("Argument \"startDateTime\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("startDateTime", startDateTime);
    } else {
      throw new IllegalArgumentException("Required argument \"startDateTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("dateStartTime")) {
      long dateStartTime;
      // getLong returns a primitive, so unlike the string arguments there is no null case to
      // reject.
      dateStartTime = bundle.getLong("dateStartTime");
      __result.arguments.put("dateStartTime", dateStartTime);
    } else {
      throw new IllegalArgumentException("Required argument \"dateStartTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("dateEndTime")) {
      long dateEndTime;
      dateEndTime = bundle.getLong("dateEndTime");
      __result.arguments.put("dateEndTime", dateEndTime);
    } else {
      throw new IllegalArgumentException("Required argument \"dateEndTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("endDateTime")) {
      String endDateTime;
      endDateTime = bundle.getString("endDateTime");
      if (endDateTime == null) {
        throw new IllegalArgumentException("Argument \"endDateTime\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("endDateTime", endDateTime);
    } else {
      throw new IllegalArgumentException("Required argument \"endDateTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("timeZoneAbbrev")) {
      String timeZoneAbbrev;
      timeZoneAbbrev = bundle.getString("timeZoneAbbrev");
      if (timeZoneAbbrev == null) {
        throw new IllegalArgumentException("Argument \"timeZoneAbbrev\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("timeZoneAbbrev", timeZoneAbbrev);
    } else {
      throw new IllegalArgumentException("Required argument \"timeZoneAbbrev\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("timeZoneId")) {
      String timeZoneId;
      timeZoneId = bundle.getString("timeZoneId");
      if (timeZoneId == null) {
        throw new IllegalArgumentException("Argument \"timeZoneId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("timeZoneId", timeZoneId);
    } else {
      throw new IllegalArgumentException("Required argument \"timeZoneId\" is missing and does not have an android:defaultValue");
    }
    // Reached only when all seven keys passed their checks, so the returned object always holds a
    // full set.
    return __result;
  }

  public long getDateEndTime() {
    // Unboxes the stored Long; this cannot meet null because fromBundle always stores dateEndTime
    // before it returns an instance.
    return (long) arguments.get("dateEndTime");
  }

  public long getDateStartTime() {
    return (long) arguments.get("dateStartTime");
  }

  @NonNull
  public String getEndDateTime() {
    return (String) arguments.get("endDateTime");
  }

  @NonNull
  public String getInternalZoneCode() {
    return (String) arguments.get("internalZoneCode");
  }

  @NonNull
  public String getStartDateTime() {
    return (String) arguments.get("startDateTime");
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
    BookReservationFragmentArgs that = (BookReservationFragmentArgs) object;
    // Each argument is compared first by whether both maps hold its key and then by value. Since
    // every instance comes from fromBundle, the presence checks always agree and the value check
    // decides.
    if (arguments.containsKey("internalZoneCode") != that.arguments.containsKey("internalZoneCode")) {
      return false;
    }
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
    // The longs compare by value with != because the getters have already unboxed them.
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
    return true;
  }

  @NonNull
  public String getTimeZoneAbbrev() {
    return (String) arguments.get("timeZoneAbbrev");
  }

  @NonNull
  public String getTimeZoneId() {
    return (String) arguments.get("timeZoneId");
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses a 31-multiplier fold over the same fields that equals compares, so equal objects get
    // equal hashes.
    result = 31 * result + (getInternalZoneCode() != null ? getInternalZoneCode().hashCode() : 0);
    result = 31 * result + (getStartDateTime() != null ? getStartDateTime().hashCode() : 0);
    // Folds the 64-bit value into 32 bits by xoring its high half into its low half. For
    // 0x0000000100000002 that gives 0x100000003, whose low 32 bits are 3.
    result = 31 * result + (int) (getDateStartTime() ^ (getDateStartTime() >>> 32));
    result = 31 * result + (int) (getDateEndTime() ^ (getDateEndTime() >>> 32));
    result = 31 * result + (getEndDateTime() != null ? getEndDateTime().hashCode() : 0);
    result = 31 * result + (getTimeZoneAbbrev() != null ? getTimeZoneAbbrev().hashCode() : 0);
    result = 31 * result + (getTimeZoneId() != null ? getTimeZoneId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints every argument through its getter, in the same order fromBundle reads them.
    return "BookReservationFragmentArgs{"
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
