package navigation

import com.mitavik.android.client.R

/**
 * Ids of the navigation actions the reservations flow takes (res/navigation/app_nav_graph.xml).
 */
object NavActionIds {
    val routerActionId: Int = R.id.action_router_to_new_search
}
