package com.mitavik.android.client.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

/**
 * Factory for the venue map's two actions: the lot filters (told they come from the venue map) and
 * the booking screen for one lot, whose id goes in as internalZoneCode.
 */
public class VenueMapFragmentDirections {
  @NonNull
  public static NavDirections toReservationFilter(boolean fromVenueMap) {
    Bundle arguments = new Bundle();
    arguments.putBoolean("fromVenueMap", fromVenueMap);
    return new Action(R.id.action_venueMapFragment_to_reservationFilterFragment, arguments);
  }

  @NonNull
  public static NavDirections toBookReservationEvent(@NonNull String internalZoneCode) {
    Bundle arguments = new Bundle();
    arguments.putString("internalZoneCode", internalZoneCode);
    return new Action(R.id.action_venueMapFragment_to_bookReservationFragment, arguments);
  }

  private static class Action implements NavDirections {
    private final int actionId;
    private final Bundle arguments;

    private Action(int actionId, Bundle arguments) {
      this.actionId = actionId;
      this.arguments = arguments;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      return arguments;
    }
  }
}
