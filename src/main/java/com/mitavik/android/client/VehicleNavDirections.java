/*
 * Static factories return argument-free directions for two vehicle-graph action ids, one of them
 * the graph's pop action.
 */
package com.mitavik.android.client;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class VehicleNavDirections {
  @NonNull
  public static NavDirections actionVehicle() {
    return new ActionOnlyNavDirections(R.id.action_vehicle);
  }

  /** Leaves the vehicle graph. */
  @NonNull
  public static NavDirections actionVehicleGraphPop() {
    return new ActionOnlyNavDirections(R.id.action_vehicle_graph_pop);
  }
}
