package io.mitavik.map.utils

/**
 * Each value pairs the previous and current render-distance state, so all four transitions are
 * covered.
 */
enum class AvailabilityRenderStatus {
    HAS_ENTERED_RENDER_DISTANCE, // Going from not being in render distance to being in render distance range
    HAS_LEFT_RENDER_DISTANCE, // Going from being in render distance to not being in render distance range
    IS_STILL_IN_RENDER_DISTANCE, // Still in render distance range
    IS_STILL_OUT_OF_RENDER_DISTANCE, // Still not in render distance range
}
