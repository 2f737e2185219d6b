package directions

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.android.client.R

/** The creation screen's checkout for duration zones: on to the confirmation of the on-demand graph. */
object ParkingDurationDirections {
    fun getActionToModal(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onDemandCreationScreen_to_onDemandConfirmation)
}

/** The creation screen's checkout for a user without an account: the sign-in method selection. */
object CalendarDirections {
    fun getActionToModal(): NavDirections = ActionOnlyNavDirections(R.id.authGraph)
}

/** The scanner screens the creation screen opens for gated zones. */
object ScanDirections {
    /** The scanner overlay graph with its scanType argument. */
    fun actionToEval(scanType: Int): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.nav_graph_scan_scanner_overlay
        override val arguments = bundleOf("scanType" to scanType)
    }

    /** After a ticket takeover: the confirmation of the on-demand graph. */
    fun actionToTakeoverConfirmation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onDemandCreationScreen_to_onDemandConfirmation)
}
