/*
 * Exposes two shared MainNavDirections actions: actionPaymentGraphPop returns actionPayment, and
 * actionGlobalFireMissilesDialogFragment2 returns actionHome, with neither carrying arguments from
 * here.
 */
package com.mitavik.android.client.fragment.payments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.MainNavDirections;

public class PayPalWebViewFragmentDirections {
  private PayPalWebViewFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPaymentGraphPop() {
    return MainNavDirections.actionPayment();
  }

  @NonNull
  public static NavDirections actionGlobalFireMissilesDialogFragment2() {
    return MainNavDirections.actionHome();
  }
}
