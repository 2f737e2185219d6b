/*
 * Shows the park-now-or-later bottom sheet, logs analytics when it opens and on each way out, and
 * records in shared preferences that it was shown. The park-now button logs its event and then
 * dismisses the sheet. The park-later button logs its event, dismisses the sheet and then
 * navigates to the reservations screen. The trailing callback given to setContentInFragment logs a
 * dismissal event.
 */
package com.mitavik.android.features.ondemand.map

import android.content.SharedPreferences
import analytics.events3.ReservationsHighlightDismissedEvent
import analytics.events3.ReservationsHighlightParkLaterSelectedEvent
import analytics.events3.ReservationsHighlightParkNowSelectedEvent
import analytics.events3.ReservationsHighlightViewOpenedEvent
import com.mitavik.android.R
import app.map.components.ParkWhenBottomSheet
import app.analytics.AnalyticsHub
import app.ui2.navigateToDestinationSafely
import app.ui2.setContentInFragment

internal suspend fun ParkFragment.showParkWhenDialog(sharedPrefs: SharedPreferences): Boolean {
    AnalyticsHub.logEvent(ReservationsHighlightViewOpenedEvent())

    setContentInFragment(
        content = { dismiss ->
            ParkWhenBottomSheet(
                parkNowAction = {
                    this.trackPromptConfirm(action = dismiss)
                },
            ) {
                trackPromptCancel(action = dismiss)
            }
        },
    ) {
        trackParkWhenPromptDismissed()
    }

    // Remember that the prompt has been shown.
    return with(receiver = sharedPrefs.edit()) {
        putBoolean("VIEWED_PARK_WHEN_PROMPT", true)
        // commit writes synchronously and returns whether the write succeeded, and that result
        // becomes this function's return value.
        commit()
    }
}

private fun ParkFragment.trackParkWhenPromptDismissed() {
    AnalyticsHub.logEvent(ReservationsHighlightDismissedEvent())
}

private fun ParkFragment.trackPromptConfirm(action: () -> Unit) {
    AnalyticsHub.logEvent(ReservationsHighlightParkNowSelectedEvent())
    action()
}

private fun ParkFragment.trackPromptCancel(action: () -> Unit) {
    AnalyticsHub.logEvent(ReservationsHighlightParkLaterSelectedEvent())
    action()
    // Navigation happens only after the sheet has been dismissed.
    navigateToDestinationSafely(R.id.reservationsScreen)
}
