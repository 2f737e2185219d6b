package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.commons.util.MainLooper

/**
 * Posts to the main looper so the confirmation notification is shown on the main thread.
 */
fun configure(context: Context) {
    MainLooper.post(Runnable {
        NotificationHelper(context).show(100000, "Push notification successfully configured!")
    })
}
