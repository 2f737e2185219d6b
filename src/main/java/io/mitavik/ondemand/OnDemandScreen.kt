package io.mitavik.ondemand

/**
 * Screens of the on-demand flow, used as both source and target when navigating.
 */
enum class OnDemandScreen {
    Router,

    // New Session Creation Screen
    Creation,

    // Space Number Screen
    SpaceNumber,

    // Guest Pass Screen
    GuestPass,

    // Confirmation
    Confirmation
}
