/*
 * Gathers the drawable ids for map pins, by demand level and by zone state, plus the cluster
 * circle backgrounds. @DrawableRes lets lint check where they are used.
 */
package io.mitavik.map;

import androidx.annotation.DrawableRes;

/**
 * Drawables of the map pins and cluster circles, shown on the map and in its legend.
 */
public final class MapLegendIcons {
    @DrawableRes public static final int onDemandPin = R.drawable.map_pin_on_demand;
    @DrawableRes public static final int highDemandPin = R.drawable.map_pin_high_demand;
    @DrawableRes public static final int mediumDemandPin = R.drawable.map_pin_medium_demand;
    @DrawableRes public static final int lowDemandPin = R.drawable.map_pin_low_demand;
    @DrawableRes public static final int activeZonePin = R.drawable.map_pin_active_zone;
    @DrawableRes public static final int inactiveClusterCircleResId = R.drawable.map_cluster_circle_inactive;
    @DrawableRes public static final int activeClusterCircleResId = R.drawable.map_cluster_circle_active;
    /**
     * UNSELECTED_PIN and SELECTED_PIN are both loading-zone drawables, one for each selection
     * state.
     */
    @DrawableRes public static final int UNSELECTED_PIN = R.drawable.map_pin_loading_zone;
    @DrawableRes public static final int SELECTED_PIN = R.drawable.map_pin_loading_zone_selected;
}
