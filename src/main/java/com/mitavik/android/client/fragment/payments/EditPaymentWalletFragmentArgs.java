/*
 * Carries one required int argument, reloadAmount, in a HashMap keyed by the argument name.
 * fromBundle and fromSavedStateHandle throw IllegalArgumentException when the key is absent, and
 * the Builder's value constructor always sets it, so every instance holds a value. toBundle and
 * toSavedStateHandle write it back under the same name, and equals, hashCode and toString all read
 * it through getReloadAmount.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class EditPaymentWalletFragmentArgs implements NavArgs {
  /**
   * Written only by the constructors and the static factories; not changed after an instance is
   * returned.
   */
  private final HashMap arguments = new HashMap();

  private EditPaymentWalletFragmentArgs() {
  }

  private EditPaymentWalletFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EditPaymentWalletFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EditPaymentWalletFragmentArgs __result = new EditPaymentWalletFragmentArgs();
    // Set before reading so values the Bundle unparcels resolve against this app's class loader.
    bundle.setClassLoader(EditPaymentWalletFragmentArgs.class.getClassLoader());
    // Missing key throws instead of defaulting; any int, including 0 or a negative value, is
    // accepted because only presence is tested.
    if (bundle.containsKey("reloadAmount")) {
      int reloadAmount;
      reloadAmount = bundle.getInt("reloadAmount");
      __result.arguments.put("reloadAmount", reloadAmount);
    } else {
      throw new IllegalArgumentException("Required argument \"reloadAmount\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EditPaymentWalletFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EditPaymentWalletFragmentArgs __result = new EditPaymentWalletFragmentArgs();
    if (savedStateHandle.contains("reloadAmount")) {
      int reloadAmount;
      // The stored object is unboxed into an int before it goes into the map.
      reloadAmount = savedStateHandle.get("reloadAmount");
      __result.arguments.put("reloadAmount", reloadAmount);
    } else {
      throw new IllegalArgumentException("Required argument \"reloadAmount\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getReloadAmount() {
    // Unboxes the stored Integer; every factory and the Builder's value constructor put this key.
    return (int) arguments.get("reloadAmount");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Written only when present, which holds for each instance from the factories and Builder, so
    // fromBundle can read the result back.
    if (arguments.containsKey("reloadAmount")) {
      int reloadAmount = (int) arguments.get("reloadAmount");
      __result.putInt("reloadAmount", reloadAmount);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("reloadAmount")) {
      int reloadAmount = (int) arguments.get("reloadAmount");
      __result.set("reloadAmount", reloadAmount);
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
    EditPaymentWalletFragmentArgs that = (EditPaymentWalletFragmentArgs) object;
    // Presence is compared first so an instance without the key never equals one holding it.
    if (arguments.containsKey("reloadAmount") != that.arguments.containsKey("reloadAmount")) {
      return false;
    }
    if (getReloadAmount() != that.getReloadAmount()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Example: reloadAmount 50 gives 31*1+50 = 81; equal amounts always hash alike.
    result = 31 * result + getReloadAmount();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "EditPaymentWalletFragmentArgs{"
        + "reloadAmount=" + getReloadAmount()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries; the original stays unchanged by later setters.
     */
    public Builder(@NonNull EditPaymentWalletFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(int reloadAmount) {
      this.arguments.put("reloadAmount", reloadAmount);
    }

    @NonNull
    public EditPaymentWalletFragmentArgs build() {
      // The private constructor copies the map, so later setReloadAmount calls leave built
      // instances unchanged.
      EditPaymentWalletFragmentArgs result = new EditPaymentWalletFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setReloadAmount(int reloadAmount) {
      this.arguments.put("reloadAmount", reloadAmount);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getReloadAmount() {
      return (int) arguments.get("reloadAmount");
    }
  }
}
