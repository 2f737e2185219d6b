/*
 * Static factories wrap navigation action ids in ActionOnlyNavDirections, so each returned
 * direction carries only its action id and an empty argument bundle.
 */
package com.mitavik.android.client;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MainNavDirections {
  @NonNull
  public static NavDirections actionHome() {
    return new ActionOnlyNavDirections(R.id.action_home);
  }

  @NonNull
  public static NavDirections actionPayment() {
    return new ActionOnlyNavDirections(R.id.action_payment);
  }
}
