package app.branch

import android.content.Context
import analytics.core.AnalyticsManager
import app.analytics.AnalyticsHub
import io.branch.referral.Branch

/**
 * Initializes Branch SDK and registers the analytics listener.
 */
fun AnalyticsManager.initBranch(context: Context) {
    Branch.getAutoInstance(context)
    // Branch.J is called before the sink is added, so no event reaches Branch ahead of this call.
    AnalyticsHub.addSink(BranchAnalyticsListener(context))
}
