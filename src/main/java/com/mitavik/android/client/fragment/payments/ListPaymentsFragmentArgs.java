/*
 * Holds two optional int arguments, paymentMode and acceptedPayments, in a HashMap keyed by name.
 * An absent key never throws: fromBundle and fromSavedStateHandle fill paymentMode with -1 and
 * acceptedPayments with 0, and toBundle and toSavedStateHandle write the same defaults when a key
 * is missing from the map. The Builder can start empty or from an existing instance, and each
 * setter overwrites one key; equals, hashCode and toString read through the getters.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class ListPaymentsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ListPaymentsFragmentArgs() {
  }

  private ListPaymentsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ListPaymentsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ListPaymentsFragmentArgs __result = new ListPaymentsFragmentArgs();
    // Set before reading so values the Bundle unparcels resolve against this app's class loader.
    bundle.setClassLoader(ListPaymentsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("paymentMode")) {
      int paymentMode;
      paymentMode = bundle.getInt("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      // Default used when the Bundle lacks the key; a Bundle holding -1 explicitly gives the same
      // result.
      __result.arguments.put("paymentMode", -1);
    }
    if (bundle.containsKey("acceptedPayments")) {
      int acceptedPayments;
      acceptedPayments = bundle.getInt("acceptedPayments");
      __result.arguments.put("acceptedPayments", acceptedPayments);
    } else {
      // Default 0 fills a missing acceptedPayments, so both keys are present after fromBundle.
      __result.arguments.put("acceptedPayments", 0);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ListPaymentsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ListPaymentsFragmentArgs __result = new ListPaymentsFragmentArgs();
    if (savedStateHandle.contains("paymentMode")) {
      int paymentMode;
      paymentMode = savedStateHandle.get("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      // Same default as fromBundle, so both sources yield equal instances for the same missing
      // keys.
      __result.arguments.put("paymentMode", -1);
    }
    if (savedStateHandle.contains("acceptedPayments")) {
      int acceptedPayments;
      acceptedPayments = savedStateHandle.get("acceptedPayments");
      __result.arguments.put("acceptedPayments", acceptedPayments);
    } else {
      __result.arguments.put("acceptedPayments", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getPaymentMode() {
    // Unboxes the stored Integer; instances from the two factories always hold both keys.
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  public int getAcceptedPayments() {
    return (int) arguments.get("acceptedPayments");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("paymentMode")) {
      int paymentMode = (int) arguments.get("paymentMode");
      __result.putInt("paymentMode", paymentMode);
    } else {
      // The default is written when the key is absent, so the Bundle always carries both values;
      // an instance built from an empty Builder writes -1 and 0.
      __result.putInt("paymentMode", -1);
    }
    if (arguments.containsKey("acceptedPayments")) {
      int acceptedPayments = (int) arguments.get("acceptedPayments");
      __result.putInt("acceptedPayments", acceptedPayments);
    } else {
      __result.putInt("acceptedPayments", 0);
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
    } else {
      // Mirrors toBundle's defaults so both outputs carry the same two values.
      __result.set("paymentMode", -1);
    }
    if (arguments.containsKey("acceptedPayments")) {
      int acceptedPayments = (int) arguments.get("acceptedPayments");
      __result.set("acceptedPayments", acceptedPayments);
    } else {
      __result.set("acceptedPayments", 0);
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
    ListPaymentsFragmentArgs that = (ListPaymentsFragmentArgs) object;
    // Presence is compared before values, so an instance missing paymentMode differs from one
    // holding -1, even though toBundle writes the same Bundle for both.
    if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
      return false;
    }
    if (getPaymentMode() != that.getPaymentMode()) {
      return false;
    }
    if (arguments.containsKey("acceptedPayments") != that.arguments.containsKey("acceptedPayments")) {
      return false;
    }
    if (getAcceptedPayments() != that.getAcceptedPayments()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Example with the defaults: paymentMode -1 and acceptedPayments 0 give 31*1-1 = 30, then
    // 31*30+0 = 930.
    result = 31 * result + getPaymentMode();
    result = 31 * result + getAcceptedPayments();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ListPaymentsFragmentArgs{"
        + "paymentMode=" + getPaymentMode()
        + ", acceptedPayments=" + getAcceptedPayments()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ListPaymentsFragmentArgs original) {
      // Copies the original's entries; the original stays unchanged by later setters.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no keys; unset values become -1 and 0 only when the built instance is written
     * out by toBundle or toSavedStateHandle.
     */
    public Builder() {
    }

    @NonNull
    public ListPaymentsFragmentArgs build() {
      ListPaymentsFragmentArgs result = new ListPaymentsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPaymentMode(int paymentMode) {
      // Overwrites any earlier value; the returned this allows chained calls.
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @NonNull
    public Builder setAcceptedPayments(int acceptedPayments) {
      this.arguments.put("acceptedPayments", acceptedPayments);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }

    @SuppressWarnings("unchecked")
    public int getAcceptedPayments() {
      return (int) arguments.get("acceptedPayments");
    }
  }
}
