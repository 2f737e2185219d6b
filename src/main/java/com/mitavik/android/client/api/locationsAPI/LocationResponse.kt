/*
 * Holds clusters and zones together; either list may be null rather than empty.
 */
package com.mitavik.android.client.api.locationsAPI

data class LocationResponse (
    var clusters: List<Cluster>?,
    var zones: List<Zone>?
)
