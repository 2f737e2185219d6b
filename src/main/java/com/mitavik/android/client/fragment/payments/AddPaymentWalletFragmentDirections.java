/*
 * Static entry point for this screen's two navigation actions; each method only forwards to
 * MainNavDirections and returns the NavDirections it gives.
 */
package com.mitavik.android.client.fragment.payments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.MainNavDirections;

public class AddPaymentWalletFragmentDirections {
  private AddPaymentWalletFragmentDirections() {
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
