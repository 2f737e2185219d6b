/*
 * Names the six sample screens that the design overview list can route to.
 */
package io.mitavik.ui.graph.display

enum class DesignScreens {
    COLORS,
    BUTTON,
    COMPOSE_BUTTON,
    MESSAGES,
    COMPOSE_MESSAGES,
    CONFIRMATION,
}
