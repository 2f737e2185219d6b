/*
 * Holds the current tracking consent and tells registered callbacks when it changes. Reads go
 * through the volatile field without locking, while the setter, addCallback and clearCallbacks all
 * synchronize on the instance, so a change and its notifications happen as one step relative to
 * registering or clearing callbacks.
 */
package privacy.tracking

import com.datadog.android.privacy.TrackingConsent
import consent.TrackingConsentCallback
import java.util.LinkedList

class DefaultConsentProvider(consent: TrackingConsent) : TrackingConsentProvider {
    private val callbacks = LinkedList<TrackingConsentCallback>()

    @Volatile
    override var consent = consent
        @Synchronized set(value) {
            // Assigning the value it already holds notifies nobody.
            if (value == field) {
                return
            }
            val previous: TrackingConsent = field
            field = value
            notifyCallbacks(previous, value)
        }

    private fun notifyCallbacks(
        previous: TrackingConsent,
        current: TrackingConsent,
    ) {
        // Runs inside the synchronized setter, so callbacks are called in the order they were
        // added, each with the previous and new value.
        callbacks.forEach { callback ->
            callback.onConsentChanged(previous, current)
        }
    }

    @Synchronized
    override fun clearCallbacks() {
        callbacks.clear()
    }

    @Synchronized
    override fun addCallback(callback: TrackingConsentCallback) {
        callbacks.add(callback)
    }
}
