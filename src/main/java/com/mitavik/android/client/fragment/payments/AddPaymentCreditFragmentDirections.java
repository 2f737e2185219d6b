/*
 * Static entry point for this screen's two navigation actions; each method forwards to
 * MainNavDirections and returns its NavDirections, adding no arguments of its own.
 */
package com.mitavik.android.client.fragment.payments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.MainNavDirections;

public class AddPaymentCreditFragmentDirections {
  private AddPaymentCreditFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalFireMissilesDialogFragment2() {
    return MainNavDirections.actionHome();
  }

  @NonNull
  public static NavDirections actionPaymentGraphPop() {
    return MainNavDirections.actionPayment();
  }
}
