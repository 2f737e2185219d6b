/*
 * Navigation effects emitted by the space view model, each carrying its target screen.
 */
package io.mitavik.ondemand.space

import io.mitavik.ondemand.OnDemandScreen

internal sealed class SpaceNavigation {
    data class Navigate(val destination: OnDemandScreen) : SpaceNavigation()
}
