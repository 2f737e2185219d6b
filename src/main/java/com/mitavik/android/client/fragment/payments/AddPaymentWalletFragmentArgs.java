/*
 * Carries one required int argument, paymentMode, in a HashMap keyed by the argument name.
 * fromBundle and fromSavedStateHandle throw IllegalArgumentException when the key is absent, and
 * the Builder's value constructor always sets it, so every instance holds a value. toBundle and
 * toSavedStateHandle write it back under the same name, and equals, hashCode and toString read it
 * through getPaymentMode.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class AddPaymentWalletFragmentArgs implements NavArgs {
  /**
   * Written only by the constructors and the static factories; not changed after an instance is
   * returned.
   */
  private final HashMap arguments = new HashMap();

  private AddPaymentWalletFragmentArgs() {
  }

  private AddPaymentWalletFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddPaymentWalletFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddPaymentWalletFragmentArgs __result = new AddPaymentWalletFragmentArgs();
    // Set before reading so values the Bundle unparcels resolve against this app's class loader.
    bundle.setClassLoader(AddPaymentWalletFragmentArgs.class.getClassLoader());
    // An absent key throws rather than defaulting; a Bundle holding paymentMode 0 passes, since
    // only presence is checked.
    if (bundle.containsKey("paymentMode")) {
      int paymentMode;
      paymentMode = bundle.getInt("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddPaymentWalletFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddPaymentWalletFragmentArgs __result = new AddPaymentWalletFragmentArgs();
    if (savedStateHandle.contains("paymentMode")) {
      int paymentMode;
      // The stored object is unboxed into an int before being put back into the map.
      paymentMode = savedStateHandle.get("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getPaymentMode() {
    // Unboxes the stored Integer; the key is present for every instance the factories or Builder
    // produce.
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Written only when present, which holds for each instance made by the factories and Builder.
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.putInt("paymentMode", paymentMode);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.set("paymentMode", paymentMode);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddPaymentWalletFragmentArgs that = (AddPaymentWalletFragmentArgs) object;
    // Presence is compared first so a map without the key never matches one holding it.
    if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
      return false;
    }
    if (getPaymentMode() != that.getPaymentMode()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Example: paymentMode 2 gives 31*1+2 = 33; equal modes always give equal hashes.
    result = 31 * result + getPaymentMode();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "AddPaymentWalletFragmentArgs{"
        + "paymentMode=" + getPaymentMode()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries; the original stays unchanged by later setters.
     */
    public Builder(@NonNull AddPaymentWalletFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
    }

    @NonNull
    public AddPaymentWalletFragmentArgs build() {
      // The private constructor copies the map, so later setPaymentMode calls do not affect
      // instances already built.
      AddPaymentWalletFragmentArgs result = new AddPaymentWalletFragmentArgs(arguments);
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
