package io.mitavik.map;

import androidx.annotation.StringRes;

/**
 * String resource ids for the map title and description.
 */
public final class MapStringIds {
    @StringRes
    public static final int mapTitleResId = R.string.map_title;

    @StringRes
    public static final int mapDescriptionResId = R.string.map_description;
}
