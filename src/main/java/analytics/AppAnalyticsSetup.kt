/*
 * Sets up Firebase for the app: it records the version as a user property, turns on analytics and
 * Crashlytics collection, and registers a Firebase sink with AnalyticsHub.
 */
package analytics

import android.content.Context
import analytics.core.AnalyticsManager
import app.analytics.AnalyticsHub
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import log.Logger
import version.Version
import java.util.Locale

fun AnalyticsManager.configure(context: Context, version: Version) {
    // A failure while building or setting the version property is logged and skipped, so the
    // collection settings below still apply.
    try {
        val major = version.major
        // The minor part is zero-padded to seven digits with US digits, so major 3 and minor 42
        // give "3.0000042".
        val minor = String.format(Locale.US, "%07d", version.minor)
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("app_version", "$major.$minor")
    } catch (e: Exception) {
        Logger.error(e)
        e.printStackTrace()
    }
    FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    // 15 * 60 * 1000 = 900000 ms, a fifteen-minute session timeout.
    FirebaseAnalytics.getInstance(context).setSessionTimeoutDuration(15 * 60 * 1000.toLong())
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

    AnalyticsHub.addSink(
        FirebaseAnalyticsLogger(context)
    )
}
