/*
 * Collects three layout resource ids for the map screen, its items and its footer.
 */
package io.mitavik.map;

import androidx.annotation.LayoutRes;

public final class MapLayoutIds {
    @LayoutRes
    public static final int mapLayoutResId = R.layout.map_layout;

    @LayoutRes
    public static final int mapItemLayoutResId = R.layout.location_map_item;

    @LayoutRes
    public static final int mapFooterLayoutResId = R.layout.map_footer;
}
