/*
 * Reports to Espresso whether the app is idle and starts out idle. setState maps WAITING to busy
 * and RESUMED to idle, and each switch to idle notifies the registered callback.
 */
package app.testing.idling

import androidx.test.espresso.IdlingResource
import io.mitavik.ui.testing.IdlingState
import java.util.concurrent.atomic.AtomicBoolean

class IdlingStateResource() : IdlingResource {

    @Volatile
    private var callback: IdlingResource.ResourceCallback? = null

    private val idle = AtomicBoolean(true)
    fun setIdle(value: Boolean) {
        idle.set(value)
        // The callback fires on every set to idle, even when the resource was already idle. Before
        // registration, no callback runs.
        if (value && callback != null) {
            callback!!.onTransitionToIdle()
        }
    }

    internal fun setState(idlingState: IdlingState) {
        when (idlingState) {
            IdlingState.WAITING -> setIdle(false)
            IdlingState.RESUMED -> setIdle(true)
        }
    }
    override fun getName() = javaClass.name
    override fun isIdleNow() = idle.get()
    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {
        this.callback = callback
    }
}
