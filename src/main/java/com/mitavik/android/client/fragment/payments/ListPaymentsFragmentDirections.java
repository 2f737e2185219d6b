/*
 * Builds navigation requests that leave the payments list. Each static factory returns a
 * NavDirections whose getActionId names the action and whose getArguments packs typed values into
 * a Bundle. The two argument-free actions use ActionOnlyNavDirections, two factories delegate to
 * MainNavDirections, and the other four return nested classes. Each nested class keeps its
 * arguments in a private map: the constructor fills it, chainable setters overwrite it, and
 * getArguments, the getters, equals, hashCode and toString read it. A caller gets an object from a
 * factory, may adjust it with setters, and then passes it on for navigation.
 */
package com.mitavik.android.client.fragment.payments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.MainNavDirections;
import com.mitavik.android.client.R;

import java.util.HashMap;

public class ListPaymentsFragmentDirections {
  /**
   * The constructor is private so the class is used only through its static factories.
   */
  private ListPaymentsFragmentDirections() {
  }

  @NonNull
  public static ActionPaymentsToAddPaymentCredit actionPaymentsToAddPaymentCredit(
      @Nullable String cardStatus, int paymentMode) {
    // cardStatus may be null, and it is still stored under its key, so getArguments puts a null
    // string instead of leaving the key out.
    return new ActionPaymentsToAddPaymentCredit(cardStatus, paymentMode);
  }

  @NonNull
  public static ActionPaymentsToAddPaymentWallet actionPaymentsToAddPaymentWallet(int paymentMode) {
    return new ActionPaymentsToAddPaymentWallet(paymentMode);
  }

  @NonNull
  public static NavDirections actionPaymentsToDeletePayment() {
    // No arguments are needed, so the library's ActionOnlyNavDirections carries only the action id
    // and an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_payments_to_deletePayment);
  }

  @NonNull
  public static ActionPaymentsToEditPaymentWalletFragment actionPaymentsToEditPaymentWalletFragment(
      int reloadAmount) {
    return new ActionPaymentsToEditPaymentWalletFragment(reloadAmount);
  }

  @NonNull
  public static ActionPaymentsToPayPalWebView actionPaymentsToPayPalWebView(int paymentMode) {
    return new ActionPaymentsToPayPalWebView(paymentMode);
  }

  @NonNull
  public static NavDirections actionPaymentsFragmentToEditGooglePayFragment() {
    return new ActionOnlyNavDirections(R.id.action_paymentsFragment_to_editGooglePayFragment);
  }

  @NonNull
  public static NavDirections actionPaymentGraphPop() {
    // Returns the shared MainNavDirections.actionPayment() action, so this screen and
    // PayPalWebViewFragmentDirections give the same result for this method name.
    return MainNavDirections.actionPayment();
  }

  @NonNull
  public static NavDirections actionGlobalFireMissilesDialogFragment2() {
    // Returns the shared MainNavDirections.actionHome() action, as PayPalWebViewFragmentDirections
    // does for the same method name.
    return MainNavDirections.actionHome();
  }

  /**
   * Both keys are written by the constructor and never removed. The containsKey checks below
   * therefore always pass, and the int unboxing in getPaymentMode never meets a missing key.
   */
  public static class ActionPaymentsToAddPaymentCredit implements NavDirections {
    /**
     * Raw map from argument name to boxed value. Ints are stored as Integer and unboxed by the
     * (int) casts on read. The setters can change it, so equals and hashCode always reflect the
     * latest values.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToAddPaymentCredit(@Nullable String cardStatus, int paymentMode) {
      this.arguments.put("cardStatus", cardStatus);
      this.arguments.put("paymentMode", paymentMode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToAddPaymentCredit setCardStatus(@Nullable String cardStatus) {
      this.arguments.put("cardStatus", cardStatus);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToAddPaymentCredit setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so it includes setter changes made before the call,
      // but a Bundle returned earlier is not updated.
      Bundle __result = new Bundle();
      if (arguments.containsKey("cardStatus")) {
        String cardStatus = (String) arguments.get("cardStatus");
        // putString accepts null, so a null cardStatus is sent as a present key with a null value.
        __result.putString("cardStatus", cardStatus);
      }
      if (arguments.containsKey("paymentMode")) {
        // The stored Integer is unboxed here. The key "paymentMode" must match the name the
        // receiving screen reads.
        int paymentMode = (int) arguments.get("paymentMode");
        __result.putInt("paymentMode", paymentMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payments_to_addPaymentCredit;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCardStatus() {
      return (String) arguments.get("cardStatus");
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      // Unboxing relies on the constructor having stored an Integer under this key.
      return (int) arguments.get("paymentMode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToAddPaymentCredit that = (ActionPaymentsToAddPaymentCredit) object;
      // Key presence is compared first, so an object without a key never equals one that has it;
      // in practice both objects always hold both keys.
      if (arguments.containsKey("cardStatus") != that.arguments.containsKey("cardStatus")) {
        return false;
      }
      // Null-safe string comparison: two null cardStatus values match, but a null and a non-null
      // value do not.
      if (getCardStatus() != null ? !getCardStatus().equals(that.getCardStatus()) : that.getCardStatus() != null) {
        return false;
      }
      if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
        return false;
      }
      if (getPaymentMode() != that.getPaymentMode()) {
        return false;
      }
      // Action ids are compared too, so two objects are equal only when they lead to the same
      // action with the same arguments.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses a 31-multiplier hash in which a null cardStatus counts as 0. For a null cardStatus
      // and paymentMode 2, the running value goes 1, then 31, then 31*31+2 = 963, and the result
      // is 31*963 + actionId = 29853 + actionId, wrapping on int overflow.
      result = 31 * result + (getCardStatus() != null ? getCardStatus().hashCode() : 0);
      result = 31 * result + getPaymentMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Built from the getters, so a null cardStatus prints as "null".
      return "ActionPaymentsToAddPaymentCredit(actionId=" + getActionId() + "){"
          + "cardStatus=" + getCardStatus()
          + ", paymentMode=" + getPaymentMode()
          + "}";
    }
  }

  /**
   * Follows the same pattern as ActionPaymentsToAddPaymentCredit, but with only paymentMode, which
   * the constructor always stores.
   */
  public static class ActionPaymentsToAddPaymentWallet implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToAddPaymentWallet(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToAddPaymentWallet setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentMode")) {
        int paymentMode = (int) arguments.get("paymentMode");
        __result.putInt("paymentMode", paymentMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payments_to_addPaymentWallet;
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToAddPaymentWallet that = (ActionPaymentsToAddPaymentWallet) object;
      if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
        return false;
      }
      if (getPaymentMode() != that.getPaymentMode()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For paymentMode 1 the hash is 31*(31*1+1) + actionId = 992 + actionId.
      result = 31 * result + getPaymentMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaymentsToAddPaymentWallet(actionId=" + getActionId() + "){"
          + "paymentMode=" + getPaymentMode()
          + "}";
    }
  }

  /**
   * Carries a single int reloadAmount, which is passed through without any range check. Zero or
   * negative amounts reach the destination exactly as given.
   */
  public static class ActionPaymentsToEditPaymentWalletFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToEditPaymentWalletFragment(int reloadAmount) {
      this.arguments.put("reloadAmount", reloadAmount);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToEditPaymentWalletFragment setReloadAmount(int reloadAmount) {
      // Replaces the previous amount. Since hashCode depends on it, do not change an instance
      // while it is stored as a key in a hash-based collection.
      this.arguments.put("reloadAmount", reloadAmount);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("reloadAmount")) {
        int reloadAmount = (int) arguments.get("reloadAmount");
        __result.putInt("reloadAmount", reloadAmount);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payments_to_editPaymentWalletFragment;
    }

    @SuppressWarnings("unchecked")
    public int getReloadAmount() {
      return (int) arguments.get("reloadAmount");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToEditPaymentWalletFragment that = (ActionPaymentsToEditPaymentWalletFragment) object;
      // Always true in practice, because the constructor stores reloadAmount; the check only
      // matters if a key were ever absent.
      if (arguments.containsKey("reloadAmount") != that.arguments.containsKey("reloadAmount")) {
        return false;
      }
      if (getReloadAmount() != that.getReloadAmount()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For reloadAmount 50 the hash is 31*(31*1+50) + actionId = 2511 + actionId.
      result = 31 * result + getReloadAmount();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaymentsToEditPaymentWalletFragment(actionId=" + getActionId() + "){"
          + "reloadAmount=" + getReloadAmount()
          + "}";
    }
  }

  /**
   * Its "paymentMode" key is the one PayPalWebViewFragmentArgs.fromBundle requires, so the Bundle
   * from getArguments satisfies that reader.
   */
  public static class ActionPaymentsToPayPalWebView implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaymentsToPayPalWebView(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPaymentsToPayPalWebView setPaymentMode(int paymentMode) {
      this.arguments.put("paymentMode", paymentMode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentMode")) {
        int paymentMode = (int) arguments.get("paymentMode");
        // Writing with putInt matches the getInt read on the receiving side; a different type
        // under the same key would not be read back as this int.
        __result.putInt("paymentMode", paymentMode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payments_to_payPalWebView;
    }

    @SuppressWarnings("unchecked")
    public int getPaymentMode() {
      return (int) arguments.get("paymentMode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentsToPayPalWebView that = (ActionPaymentsToPayPalWebView) object;
      if (arguments.containsKey("paymentMode") != that.arguments.containsKey("paymentMode")) {
        return false;
      }
      if (getPaymentMode() != that.getPaymentMode()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getPaymentMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaymentsToPayPalWebView(actionId=" + getActionId() + "){"
          + "paymentMode=" + getPaymentMode()
          + "}";
    }
  }
}
