/*
 * Holds the string resource id for loading-zone marker titles, checked by lint through @StringRes.
 */
package io.mitavik.map;

import androidx.annotation.StringRes;

/**
 * Titles of loading-zone markers.
 */
public final class MapStrings {
    @StringRes public static final int LOADING_ZONE_MARKER_TITLE = R.string.map_loading_zone_marker_title;
}
