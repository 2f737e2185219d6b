/*
 * Holds the two navigation arguments of a payment credit screen, cardStatus (a nullable String)
 * and paymentMode (an int), in one untyped HashMap keyed by argument name. Instances come from
 * fromBundle or fromSavedStateHandle, which require both keys and throw IllegalArgumentException
 * when either is absent, or from Builder, whose value constructor puts both keys. toBundle and
 * toSavedStateHandle write the map back under the same names, so a round trip keeps both values.
 * equals, hashCode and toString read through the getters rather than the map.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class AddPaymentCreditFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; only the private constructors and the static factories write it, so
   * the map does not change once an instance is handed out.
   */
  private final HashMap arguments = new HashMap();

  private AddPaymentCreditFragmentArgs() {
  }

  private AddPaymentCreditFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so later setter calls on that Builder do not alter this
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddPaymentCreditFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddPaymentCreditFragmentArgs __result = new AddPaymentCreditFragmentArgs();
    // Set before any read so that values the Bundle unparcels resolve against this app's class
    // loader.
    bundle.setClassLoader(AddPaymentCreditFragmentArgs.class.getClassLoader());
    // Keys are checked in order, so a Bundle missing both reports cardStatus first; a key present
    // with a null value still passes, because only presence is tested.
    if (bundle.containsKey("cardStatus")) {
      String cardStatus;
      cardStatus = bundle.getString("cardStatus");
      __result.arguments.put("cardStatus", cardStatus);
    } else {
      throw new IllegalArgumentException("Required argument \"cardStatus\" is missing and does not have an android:defaultValue");
    }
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
  public static AddPaymentCreditFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddPaymentCreditFragmentArgs __result = new AddPaymentCreditFragmentArgs();
    if (savedStateHandle.contains("cardStatus")) {
      String cardStatus;
      // The stored object is cast to String here, while paymentMode below is unboxed into an int.
      cardStatus = savedStateHandle.get("cardStatus");
      __result.arguments.put("cardStatus", cardStatus);
    } else {
      throw new IllegalArgumentException("Required argument \"cardStatus\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("paymentMode")) {
      int paymentMode;
      paymentMode = savedStateHandle.get("paymentMode");
      __result.arguments.put("paymentMode", paymentMode);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getCardStatus() {
    // May return null: the Builder accepts null, and fromBundle stores whatever getString returns
    // for the key.
    return (String) arguments.get("cardStatus");
  }

  @SuppressWarnings("unchecked")
  public int getPaymentMode() {
    // Unboxes the stored Integer; every factory and the Builder's value constructor put this key.
    return (int) arguments.get("paymentMode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only if present; instances from the factories and Builder hold both, so
    // fromBundle can read the result back.
    if (arguments.containsKey("cardStatus")) {
      String cardStatus = (String) arguments.get("cardStatus");
      __result.putString("cardStatus", cardStatus);
    }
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
    if (arguments.containsKey("cardStatus")) {
      String cardStatus = (String) arguments.get("cardStatus");
      __result.set("cardStatus", cardStatus);
    }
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
    AddPaymentCreditFragmentArgs that = (AddPaymentCreditFragmentArgs) object;
    // Key presence is compared before the values, so an instance lacking a key never equals one
    // holding it.
    if (arguments.containsKey("cardStatus") != that.arguments.containsKey("cardStatus")) {
      return false;
    }
    // Null-safe comparison: two null cardStatus values count as equal.
    if (getCardStatus() != null ? !getCardStatus().equals(that.getCardStatus()) : that.getCardStatus() != null) {
      return false;
    }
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
    // Example: cardStatus null and paymentMode 3 give 31*1+0 = 31, then 31*31+3 = 964; a null
    // status adds 0, matching equals treating two nulls as equal.
    result = 31 * result + (getCardStatus() != null ? getCardStatus().hashCode() : 0);
    result = 31 * result + getPaymentMode();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "AddPaymentCreditFragmentArgs{"
        + "cardStatus=" + getCardStatus()
        + ", paymentMode=" + getPaymentMode()
        + "}";
  }

  /**
   * Mutable holder of the same keys; each build() copies the map, so one Builder can produce
   * several independent instances.
   */
  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AddPaymentCreditFragmentArgs original) {
      // Copies the original's entries, leaving the original unchanged when setters run.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@Nullable String cardStatus, int paymentMode) {
      this.arguments.put("cardStatus", cardStatus);
      this.arguments.put("paymentMode", paymentMode);
    }

    @NonNull
    public AddPaymentCreditFragmentArgs build() {
      AddPaymentCreditFragmentArgs result = new AddPaymentCreditFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCardStatus(@Nullable String cardStatus) {
      // Overwrites any earlier value; null is accepted and stored, and the returned this allows
      // chaining.
      this.arguments.put("cardStatus", cardStatus);
      return this;
    }

    @NonNull
    public Builder setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getCardStatus() {
      return (String) arguments.get("cardStatus");
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }
  }
}
