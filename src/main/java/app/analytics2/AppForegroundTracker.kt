package app.analytics2

import analytics.events3.AppCloseEvent
import analytics.events3.AppOpenEvent
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.AnalyticsHub

class AppForegroundTracker : Application.ActivityLifecycleCallbacks {

    private var activityStartCount = 0

    private var isChangingConfigurations = false

    private val dispatcher = AnalyticsHub

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // not implemented
    }

    override fun onActivityStarted(activity: Activity) {
        // The count covers all started activities, so switching between screens never drops it to
        // zero.
        activityStartCount += 1
        // App enters foreground when activityStartCount = 1
		if (activityStartCount == 1 && 

            // Skip starts caused by a configuration change
            !isChangingConfigurations
        ) {
            dispatcher.logProduct(AppOpenEvent())
		}
    }

    override fun onActivityResumed(activity: Activity) {
        // not implemented
    }

    override fun onActivityPaused(activity: Activity) {
        // not implemented
    }

    override fun onActivityStopped(activity: Activity) {
        // Saved here so the next onActivityStarted can tell a rotation restart from a real return
        // to the foreground.
        isChangingConfigurations = activity.isChangingConfigurations

        activityStartCount -= 1
        // App enters background when activityStartCount = 0
        // Leave the app:
        // activityStartCount == 0 && isChangingConfigurations == false
        if (activityStartCount == 0 && !isChangingConfigurations) {
            dispatcher.logProduct(AppCloseEvent())
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // not implemented
    }

    override fun onActivityDestroyed(activity: Activity) {
        // not implemented
    }
}
