/*
 * Runs work on the main thread: post executes the runnable at once when already called on the main
 * thread and otherwise queues it on a Handler bound to the main Looper, while postDelayed always
 * queues it after the delay, even from the main thread.
 */
package co.lorbemex.android.commons.util

import android.os.Handler
import android.os.Looper

import androidx.annotation.AnyThread

object MainLooper {
    @AnyThread
    @JvmStatic
    fun post(runnable: Runnable) {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() === mainLooper) {
            runnable.run()
        } else {
            val handler = Handler(mainLooper)
            handler.post(runnable)
        }
    }

    @AnyThread
    @JvmStatic
    fun postDelayed(runnable: Runnable, millis: Long) {
        val mainLooper = Looper.getMainLooper()
        val handler = Handler(mainLooper)
        handler.postDelayed(runnable, millis)
    }
}
