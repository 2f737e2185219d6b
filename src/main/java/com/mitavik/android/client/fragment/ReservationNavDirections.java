/*
 * Offers four static factories. Each returns a new ActionOnlyNavDirections with its own fixed
 * action id and no arguments, ready to pass to navigation.
 */
package com.mitavik.android.client.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

public class ReservationNavDirections {
  @NonNull
  public static NavDirections actionOne() {
    return new ActionOnlyNavDirections(R.id.action_one);
  }

  @NonNull
  public static NavDirections actionTwo() {
    return new ActionOnlyNavDirections(R.id.action_two);
  }

  @NonNull
  public static NavDirections actionThree() {
    return new ActionOnlyNavDirections(R.id.action_three);
  }

  @NonNull
  public static NavDirections actionFour() {
    return new ActionOnlyNavDirections(R.id.action_four);
  }
}
