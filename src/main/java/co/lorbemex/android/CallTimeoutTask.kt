/*
 * Timer task that on each tick moves to the main thread and checks whether the in-call fragment
 * can stop waiting for the keyguard. Once the device is not securely locked, it cancels and clears
 * the fragment's timer and starts any pending smart action through the presenter's view.
 */
package co.lorbemex.android

import co.lorbemex.android.app.call.incall.InCallFragment
import co.lorbemex.android.commons.util.MainLooper
import java.util.TimerTask

class CallTimeoutTask(private val inCallFragment: InCallFragment) : TimerTask() {

    override fun run() {
        val fragment = inCallFragment
        // TimerTask runs on the timer's own thread, so fragment state is touched only after
        // posting to the main looper.
        MainLooper.post {
            checkForOngoingSmartAction(fragment)
        }
    }

    private fun checkForOngoingSmartAction(fragment: InCallFragment) {
        // A null timer means an earlier posted check already finished the work, so later ones do
        // nothing.
        if (fragment.keyguardTimer == null)
            return

        if (fragment.isKeyguardLockedAndSecure()) {
            /* Continue to wait for user to unblock screen */
            return
        }

        fragment.keyguardTimer?.cancel()
        fragment.keyguardTimer = null
        fragment.presenter?.let {
            val view = it.view
            val repo = it.localRepository
            val ongoingSmartAction = repo.ongoingSmartAction
            ongoingSmartAction?.let { smartAction ->
                view.startSmartAction(smartAction)
            }
        }
    }
}
