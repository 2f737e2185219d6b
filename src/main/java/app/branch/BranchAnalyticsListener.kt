/*
 * Forwards revenue-type analytics events to Branch and logs a Braze event when a user email is
 * set; other event types and screen changes are ignored. The context is held weakly, so each call
 * does nothing once the context has been collected.
 */
package app.branch

import android.content.Context
import io.branch.referral.util.BranchEvent
import analytics.braze.events.BrazeEvent
import analytics.core.TrackingEvent
import app.analytics.AnalyticsSink
import io.branch.indexing.BranchUniversalObject
import io.mitavik.analytics.logging.AnalyticsLogType
import java.lang.ref.WeakReference

/**
 * Analytics sink that forwards revenue events to Branch.
 */
class BranchAnalyticsListener(
    context: Context,
) : AnalyticsSink() {

    // Store only a weak reference to the context
    private val contextRef = WeakReference(context)

    override fun logEvent(
        type: AnalyticsLogType,
        event: TrackingEvent,
        metadata: Map<String, Any?>?,
    ) {
        when (type) {
            AnalyticsLogType.REVENUE -> contextRef.get()?.let { context ->
                val universalObject = metadata?.toUniversalObject() ?: BranchUniversalObject()
                // Revenue is read only if the value is a Double; an Int or a missing value leaves
                // the revenue unset.
                val revenue = metadata?.get("BRANCH_REVENUE_KEY") as? Double
                BranchEvent(event.eventName)
                    .apply {
                        addContentItems(universalObject)
                        revenue?.let { setRevenue(it) }
                    }.logEvent(context)
            }

            else -> Unit
        }
    }

    override fun setScreen(screenKey: String, screenValue: String) = Unit

    override fun setUserEmail(screen: String?, email: String) {
        contextRef.get()?.let { context ->
            val brazeEvent = BrazeEvent.NewUserEmailAdded
            brazeEvent.logEvent(context)
        }
    }
}
