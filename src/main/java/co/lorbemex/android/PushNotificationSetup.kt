/*
 * Posts to the main looper a notification confirming push setup, built with a NotificationHelper2
 * for the given context.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.commons.util.MainLooper

object PushNotificationSetup {
fun configure(context: Context) {
    MainLooper.post(Runnable {
        NotificationHelper2(context).showNotification(100000, "Push notification successfully configured!")
    })
}
}
