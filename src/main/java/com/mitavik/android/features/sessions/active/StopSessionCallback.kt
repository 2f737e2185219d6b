/*
 * Handles the stop-session confirmation dialog. Both buttons dismiss it, and only the positive one
 * dispatches StopActiveSessions, carrying the remaining whole minutes and the billing type read
 * through the fragment.
 */
package com.mitavik.android.features.sessions.active

import app.dialog.alert.AlertDialogCallbacks
import app.dialog.alert.AlertDialogFragment2
import io.mitavik.api.shared.models.ActionInfo

class StopSessionCallback internal constructor(
    private val dialog: AlertDialogFragment2,
    private val fragment: ActiveTabFragment,
    private val parkingSession: ActionInfo
) : AlertDialogCallbacks {

    override fun onPositiveClicked() {
        dialog.dismiss()

        // Integer division truncates, so 119,999 ms gives 1 minute.
        val minutes = fragment.getRemainingTimeInMilis(parkingSession) / 60000
        val billingType = fragment.parkViewModel.getBillingMethod()?.billingType.toString()
        fragment.activeSessionsViewModel.dispatch(
            ActiveSessionsAction.StopActiveSessions(
                parkingSession = parkingSession,
                remainingTime = minutes,
                billingType = billingType
            )
        )
    }

    override fun onNegativeClicked() {
        dialog.dismiss()
    }
}
