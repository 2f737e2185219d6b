/*
 * Holds the single required int argument paymentMode and converts it between a Bundle, a
 * SavedStateHandle and this object. The two static readers throw IllegalArgumentException when the
 * key is absent, so every instance they return holds the value. toBundle and toSavedStateHandle
 * write the value back under the same key. The Builder collects values in its own map, and build
 * copies them into a new instance; that instance has no setters and cannot be changed afterwards.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PayPalWebViewFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. Every construction path shown stores paymentMode, so the
   * unboxing in getPaymentMode always finds a value.
   */
  private final HashMap arguments = new HashMap();

  private PayPalWebViewFragmentArgs() {
  }

  private PayPalWebViewFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map, so later builder setter calls do not change an instance that has
    // already been built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PayPalWebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PayPalWebViewFragmentArgs __result = new PayPalWebViewFragmentArgs();
    // Sets the class loader before reading so the Bundle can unparcel its contents with this app's
    // classes.
    bundle.setClassLoader(PayPalWebViewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("paymentMode")) {
      int paymentMode;
      paymentMode = bundle.getInt("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      // There is no default value, so a missing key is an error rather than a fallback.
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PayPalWebViewFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PayPalWebViewFragmentArgs __result = new PayPalWebViewFragmentArgs();
    if (savedStateHandle.contains("paymentMode")) {
      int paymentMode;
      // Reads the value as Integer and unboxes it into the int.
      paymentMode = savedStateHandle.<Integer>get("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getPaymentMode() {
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Produces the same key and type that fromBundle reads, so fromBundle(args.toBundle()) equals
    // args.
    Bundle __result = new Bundle();
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.putInt("paymentMode", paymentMode);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Returns a new handle on each call, holding only paymentMode.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.set("paymentMode", paymentMode);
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
    PayPalWebViewFragmentArgs that = (PayPalWebViewFragmentArgs) object;
    // Every instance holds the key, so equality depends on paymentMode alone; unlike the
    // directions classes, there is no action id to compare.
    if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
      return false;
    }
    if (getPaymentMode() != that.getPaymentMode()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For paymentMode 3 the hash is 31*1+3 = 34.
    result = 31 * result + getPaymentMode();
    return result;
  }

  @Override
  public String toString() {
    return "PayPalWebViewFragmentArgs{"
        + "paymentMode=" + getPaymentMode()
        + "}";
  }

  /**
   * Both constructors set paymentMode, so build always yields an instance that has it.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
    }

    public Builder(@NonNull PayPalWebViewFragmentArgs original) {
      // Copies the original's map, so edits made through this builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PayPalWebViewFragmentArgs build() {
      PayPalWebViewFragmentArgs result = new PayPalWebViewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }
  }
}
