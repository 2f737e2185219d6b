package io.mitavik.ondemand.guestpasscode

import io.mitavik.ondemand.OnDemandScreen

/** Effects for the Guest Pass. */
sealed class GuestPassEffect {

    /**
     * Emitted once, as an effect rather than state.
     */
    data class Navigate(val destination: OnDemandScreen) : GuestPassEffect()
}
