package navgraph

import com.mitavik.android.client.R

/**
 * Destination ids of the design sample screens that the design overview opens
 * (res/navigation/app_nav_graph.xml).
 */
object DesignNavIds {
    val COLORS_FRAGMENT: Int = R.id.colorPickerFragment
    val BUTTON_SAMPLES_FRAGMENT: Int = R.id.buttonLayoutsFragment
    val COMPOSE_BUTTON_SAMPLES_FRAGMENT: Int = R.id.composeButtonLayoutsFragment
    val MESSAGE_FRAGMENT: Int = R.id.messageLayoutFragment
    val COMPOSE_MESSAGE_FRAGMENT: Int = R.id.composeMessageLayoutsFragment
    val COMPOSE_CONFIRMATION_FRAGMENT: Int = R.id.confirmationViewLayoutsFragment
}
