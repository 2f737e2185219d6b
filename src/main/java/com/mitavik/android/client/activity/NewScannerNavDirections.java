/*
 * getScannerDirections delegates to the global parking-session action from NavigationDirections
 * and returns its typed directions. actionScanner returns argument-free directions for the scanner
 * action id.
 */
package com.mitavik.android.client.activity;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.NavigationDirections;
import com.mitavik.android.client.R;

public class NewScannerNavDirections {
  @NonNull
  public static NavigationDirections.ParkingSessionDirections getScannerDirections() {
    return NavigationDirections.actionGlobalParkingSession();
  }

  @NonNull
  public static NavDirections actionScanner() {
    return new ActionOnlyNavDirections(R.id.action_scanner);
  }
}
