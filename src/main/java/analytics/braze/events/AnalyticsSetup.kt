/*
 * Registers a newly created Braze logger as a sink on AnalyticsHub.
 */
package analytics.braze.events

import analytics.core.AnalyticsManager
import android.content.Context
import app.analytics.AnalyticsHub

fun AnalyticsManager.addBrazeLogger(context: Context) = AnalyticsHub.addSink(BrazeAnalyticsLogger(context))
