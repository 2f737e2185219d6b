/*
 * Reads one required, non-null String argument, internalZoneCode, from a Bundle, and
 * getInternalZoneCode returns it. fromBundle rejects an absent key and a key mapped to null, each
 * with its own IllegalArgumentException, so any instance it returns holds a non-null code. The
 * private constructor makes fromBundle the only entry point.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OnDemandZoneDetailInfoFragmentArgs implements NavArgs {
  private final HashMap argumentMap =  new HashMap();

  private OnDemandZoneDetailInfoFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OnDemandZoneDetailInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OnDemandZoneDetailInfoFragmentArgs __result = new OnDemandZoneDetailInfoFragmentArgs();
    bundle.setClassLoader(OnDemandZoneDetailInfoFragmentArgs.class.getClassLoader());
    // getString returns null both for a missing key and for a key stored with null, so the key
    // check comes first to tell the two failures apart.
    if (bundle.containsKey("internalZoneCode")) {
      String internalZoneCode;
      internalZoneCode = bundle.getString("internalZoneCode");
      if (internalZoneCode == null) {
        throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("internalZoneCode", internalZoneCode);
    } else {
      throw new IllegalArgumentException("Required argument \"internalZoneCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getInternalZoneCode() {
    return (String) argumentMap.get("internalZoneCode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OnDemandZoneDetailInfoFragmentArgs that = (OnDemandZoneDetailInfoFragmentArgs) object;
    if (argumentMap.containsKey("internalZoneCode") != that.argumentMap.containsKey("internalZoneCode")) {
      return false;
    }
    // Instances from fromBundle never hold null here, so this reduces to String.equals on the two
    // codes.
    if (getInternalZoneCode() != null ? !getInternalZoneCode().equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses String.hashCode, with 0 for null; the code "A" gives 31 + 65 = 96.
    result = 31 * result + (getInternalZoneCode() != null ? getInternalZoneCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OnDemandZoneDetailInfoFragmentArgs{"
        + "internalZoneCode=" + getInternalZoneCode()
        + "}";
  }
}
