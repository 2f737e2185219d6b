/*
 * Reads three optional String arguments, lotName, qrCode and lotColorHex, from a Bundle. Each
 * falls back to null when its key is absent, and a key present with a null value also yields null,
 * so fromBundle never throws. Every key is put into the map either way, which keeps the getters'
 * lookups and the presence checks in equals uniform. Callers must handle null from each getter.
 */
package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ReservationQRCodeExpandedFragmentArgs implements NavArgs {
  private final HashMap argumentMap =  new HashMap();

  private ReservationQRCodeExpandedFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ReservationQRCodeExpandedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ReservationQRCodeExpandedFragmentArgs __result = new ReservationQRCodeExpandedFragmentArgs();
    bundle.setClassLoader(ReservationQRCodeExpandedFragmentArgs.class.getClassLoader());
    // A missing key is not an error here. The null put keeps the key present, so containsKey in
    // equals sees the same keys for every instance.
    if (bundle.containsKey("lotName")) {
      String lotName;
      // Stored as returned; getString gives null for a null mapping, so the value may be null even
      // when the key exists.
      lotName = bundle.getString("lotName");
      __result.argumentMap.put("lotName", lotName);
    } else {
      __result.argumentMap.put("lotName", null);
    }
    if (bundle.containsKey("qrCode")) {
      String qrCode;
      qrCode = bundle.getString("qrCode");
      __result.argumentMap.put("qrCode", qrCode);
    } else {
      __result.argumentMap.put("qrCode", null);
    }
    if (bundle.containsKey("lotColorHex")) {
      String lotColorHex;
      lotColorHex = bundle.getString("lotColorHex");
      __result.argumentMap.put("lotColorHex", lotColorHex);
    } else {
      __result.argumentMap.put("lotColorHex", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLotColorHex() {
    return (String) argumentMap.get("lotColorHex");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLotName() {
    return (String) argumentMap.get("lotName");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getQrCode() {
    return (String) argumentMap.get("qrCode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ReservationQRCodeExpandedFragmentArgs that = (ReservationQRCodeExpandedFragmentArgs) object;
    if (argumentMap.containsKey("lotName") != that.argumentMap.containsKey("lotName")) {
      return false;
    }
    // Null-aware comparison: two nulls match, a null and a non-null do not, and otherwise
    // String.equals decides.
    if (getLotName() != null ? !getLotName().equals(that.getLotName()) : that.getLotName() != null) {
      return false;
    }
    if (argumentMap.containsKey("qrCode") != that.argumentMap.containsKey("qrCode")) {
      return false;
    }
    if (getQrCode() != null ? !getQrCode().equals(that.getQrCode()) : that.getQrCode() != null) {
      return false;
    }
    if (argumentMap.containsKey("lotColorHex") != that.argumentMap.containsKey("lotColorHex")) {
      return false;
    }
    if (getLotColorHex() != null ? !getLotColorHex().equals(that.getLotColorHex()) : that.getLotColorHex() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Null fields add 0, so an instance with all three null hashes to 31 * 31 * 31 = 29791.
    result = 31 * result + (getLotName() != null ? getLotName().hashCode() : 0);
    result = 31 * result + (getQrCode() != null ? getQrCode().hashCode() : 0);
    result = 31 * result + (getLotColorHex() != null ? getLotColorHex().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Null values print as the text null.
    return "ReservationQRCodeExpandedFragmentArgs{"
        + "lotName=" + getLotName()
        + ", qrCode=" + getQrCode()
        + ", lotColorHex=" + getLotColorHex()
        + "}";
  }
}
