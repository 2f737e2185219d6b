package io.mitavik.map;

import androidx.annotation.StyleRes;

/**
 * Text appearances of the zone count inside cluster circles.
 */
public final class MapTextStyles {
    @StyleRes public static final int inactiveClusterText = R.style.MapClusterText_Inactive;
    @StyleRes public static final int activeClusterText = R.style.MapClusterText_Active;
}
