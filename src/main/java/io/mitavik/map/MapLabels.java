/*
 * Holds the string resource ids for the accessibility titles of map zone pins and clusters. They
 * are kept as separate prefix and suffix pieces rather than whole sentences.
 */
package io.mitavik.map;

import androidx.annotation.StringRes;

/**
 * Accessibility titles of zone pins and zone clusters.
 */
public final class MapLabels {
    @StringRes public static final int zoneTitlePrefix = R.string.map_zone_title_prefix;
    @StringRes public static final int clusterTitlePrefix = R.string.map_cluster_title_prefix;
    @StringRes public static final int clusterTitleSuffix = R.string.map_cluster_title_suffix;
    @StringRes public static final int availabilitySuffix = R.string.map_availability_suffix;
}
