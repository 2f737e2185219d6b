/*
 * Holds the two payment-graph navigation arguments in an untyped map and converts them to and from
 * a Bundle. fromBundle fills a new instance, putting 0 in place of a missing paymentMode and null
 * in place of missing paymentOptions. The Builder fills the map only with what its setters
 * receive. The typed getters cast entries back out, and equals, hashCode and toString all read
 * through those getters. toBundle mirrors fromBundle, so a round trip keeps both values.
 */
package com.mitavik.android.client;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentGraphArgs implements NavArgs {
  /**
   * Maps each argument name to its value: paymentMode is a boxed Integer and paymentOptions is a
   * PaymentOptionsResponse or null.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static PaymentGraphArgs fromBundle(@NonNull Bundle bundle) {
    PaymentGraphArgs __result = new PaymentGraphArgs();
    bundle.setClassLoader(PaymentGraphArgs.class.getClassLoader());
    if (bundle.containsKey("paymentMode")) {
      int paymentMode = bundle.getInt("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      // Default when absent, so every instance made here has a paymentMode entry that
      // getPaymentMode can unbox.
      __result.arguments.put("paymentMode", 0);
    }
    if (bundle.containsKey("paymentOptions")) {
      // Checks the declared type, not the value; if PaymentOptionsResponse were neither Parcelable
      // nor Serializable, the mere presence of the key would raise UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(PaymentOptionsResponse.class) || Serializable.class.isAssignableFrom(PaymentOptionsResponse.class)) {
        PaymentOptionsResponse paymentOptions = (PaymentOptionsResponse) bundle.get("paymentOptions");
        __result.arguments.put("paymentOptions", paymentOptions);
      } else {
        throw new UnsupportedOperationException(PaymentOptionsResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key still stores a null entry, so containsKey stays true and equals treats it
      // like an explicitly null value.
      __result.arguments.put("paymentOptions", null);
    }
    return __result;
  }

  public int getPaymentMode() {
    // The unboxing cast needs a paymentMode entry; fromBundle always adds one, while a Builder
    // instance has one only after setPaymentMode.
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public PaymentOptionsResponse getPaymentOptions() {
    return (PaymentOptionsResponse) arguments.get("paymentOptions");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.putInt("paymentMode", paymentMode);
    } else {
      __result.putInt("paymentMode", 0);
    }
    if (arguments.containsKey("paymentOptions")) {
      PaymentOptionsResponse paymentOptions = (PaymentOptionsResponse) arguments.get("paymentOptions");
      // Parcelable types, and a null value of any type, go through putParcelable; casting null
      // succeeds, so a null entry is written under the key.
      if (Parcelable.class.isAssignableFrom(PaymentOptionsResponse.class) || paymentOptions == null) {
        __result.putParcelable("paymentOptions", (Parcelable) Parcelable.class.cast(paymentOptions));
      } else if (Serializable.class.isAssignableFrom(PaymentOptionsResponse.class)) {
        __result.putSerializable("paymentOptions", (Serializable) Serializable.class.cast(paymentOptions));
      } else {
        throw new UnsupportedOperationException(PaymentOptionsResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Writes an explicit null so the key exists in the bundle; fromBundle then takes the
      // present-key branch and reads back null.
      __result.putSerializable("paymentOptions", null);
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
    PaymentGraphArgs that = (PaymentGraphArgs) object;
    // Compares key presence before values, so an instance lacking a key never equals one that
    // holds it.
    if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
      return false;
    }
    if (getPaymentMode() != that.getPaymentMode()) {
      return false;
    }
    if (arguments.containsKey("paymentOptions") != that.arguments.containsKey("paymentOptions")) {
      return false;
    }
    if (getPaymentOptions() != null ? !getPaymentOptions().equals(that.getPaymentOptions()) : that.getPaymentOptions() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: paymentMode 2 with null options gives 31*1+2 = 33, then 31*33+0 = 1023.
    result = 31 * result + getPaymentMode();
    result = 31 * result + (getPaymentOptions() != null ? getPaymentOptions().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaymentGraphArgs{"
        + "paymentMode=" + getPaymentMode()
        + ", paymentOptions=" + getPaymentOptions()
        + "}";
  }

  private PaymentGraphArgs() {
  }

  private PaymentGraphArgs(HashMap argumentsMap) {
    // Copies the builder's entries into this instance's own map, so later setter calls on the same
    // Builder leave an already built object unchanged.
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Starts with an empty map and applies no defaults, unlike fromBundle.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @NonNull
    public PaymentGraphArgs build() {
      PaymentGraphArgs result = new PaymentGraphArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @NonNull
    public Builder setPaymentOptions(@Nullable PaymentOptionsResponse paymentOptions) {
      this.arguments.put("paymentOptions", paymentOptions);
      return this;
    }
  }
}
