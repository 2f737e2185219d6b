/*
 * Groups five string resource ids, for the title, the description, cluster and zone labels, and an
 * accessibility label for zone clusters.
 */
package io.mitavik.map;

import androidx.annotation.StringRes;

public final class MapStringIds {
    @StringRes
    public static final int mapTitleResId = R.string.map_title;

    @StringRes
    public static final int mapDescriptionResId = R.string.map_description;

    @StringRes
    public static final int mapClustersSynonymLabel = R.string.map_clusters_synonym_label;

    @StringRes
    public static final int zonesLabel = R.string.map_zones_label;

    @StringRes
    public static final int accessibilityMapZonesClusterLabel = R.string.accessibility_map_zones_cluster_label;
}
