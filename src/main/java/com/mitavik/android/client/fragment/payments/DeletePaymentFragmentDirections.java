/*
 * Static entry point for this screen's two navigation actions; both methods forward to
 * MainNavDirections and return its NavDirections unchanged.
 */
package com.mitavik.android.client.fragment.payments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.MainNavDirections;

public class DeletePaymentFragmentDirections {
  private DeletePaymentFragmentDirections() {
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
