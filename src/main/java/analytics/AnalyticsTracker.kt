/*
 * Wraps the FirebaseAnalytics instance for the given Context and forwards user ids, named events
 * and screen views to it. The companion builds instances from a Context through SingletonHolder2,
 * and each call here goes straight to Firebase with no buffering or filtering.
 */
package analytics

import android.content.Context
import android.os.Bundle
import analytics.core.TrackingEvent
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import io.mitavik.utils.utils.SingletonHolder2

class AnalyticsTracker(context: Context) {

    companion object : SingletonHolder2<AnalyticsTracker, Context>({
        AnalyticsTracker(it)
    })

    private val firebase: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * A null userId is skipped, so an id set earlier stays in place.
     */
    fun setUserId(userId: String?, email: String) {
        userId?.let {
            firebase.setUserId(it)
        }
    }

    /**
     * Logs the event to Firebase under its name, with the bundle as its parameters.
     */
    fun logEvent(
        event: TrackingEvent,
        bundle: Bundle?,
    ) {
        firebase.logEvent(event.eventName, bundle)
    }

    fun logScreenView(screenKey: String, screenValue: String) {
        // The screen value is sent as SCREEN_NAME and the key as SCREEN_CLASS, so both appear on
        // the standard SCREEN_VIEW event.
        val bundle = bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenValue,
            FirebaseAnalytics.Param.SCREEN_CLASS to screenKey)
        firebase.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}
