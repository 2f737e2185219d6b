// Stand-in for Datadog 1.x's com.datadog.android.rum.RumMonitor (see RumMonitors.kt): keeps the RUM views and errors it
// is given in memory (no Datadog intake here). A monitor that is not enabled drops them, and so does one while the
// SDK's tracking consent is not GRANTED.
package rum

import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.RumErrorSource

class RumMonitor internal constructor(val isEnabled: Boolean) {
    data class View(val key: Any, val name: String, val attributes: Map<String, Any?>, var stopped: Boolean = false)
    data class Error(val message: String, val source: RumErrorSource, val throwable: Throwable?, val attributes: Map<String, Any?>)

    val views = mutableListOf<View>()
    val errors = mutableListOf<Error>()

    @Synchronized
    fun startView(key: Any, name: String, attributes: Map<String, Any?> = emptyMap()) {
        if (isEnabled && Datadog.trackingConsent == TrackingConsent.GRANTED) views += View(key, name, attributes)
    }

    @Synchronized
    fun stopView(key: Any, attributes: Map<String, Any?> = emptyMap()) {
        views.lastOrNull { it.key == key && !it.stopped }?.stopped = true
    }

    @Synchronized
    fun addError(message: String, source: RumErrorSource, error: Throwable?, attributes: Map<String, Any?>) {
        if (isEnabled && Datadog.trackingConsent == TrackingConsent.GRANTED) errors += Error(message, source, error, attributes)
    }
}
