/*
 * Defines the router's one effect, naming the on-demand screen to navigate to.
 */
package io.mitavik.ondemand.router

import io.mitavik.ondemand.OnDemandScreen

sealed class OnDemandRouterEffect {
    data class Navigate(val destination: OnDemandScreen) : OnDemandRouterEffect()

}
