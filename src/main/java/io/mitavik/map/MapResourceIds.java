/*
 * Groups four color resource ids used for the map, its markers, its lines and its background.
 */
package io.mitavik.map;

import androidx.annotation.ColorRes;

public final class MapResourceIds {
    @ColorRes
    public static final int mapColorResId = R.color.white;

    @ColorRes
    public static final int mapMarkerColorResId = R.color.map_marker_color;

    @ColorRes
    public static final int mapLineColorResId = R.color.map_line_color;

    @ColorRes
    public static final int mapBackgroundColorResId = R.color.pm_background;
}
