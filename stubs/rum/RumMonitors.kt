// Stand-in for Datadog 1.x's RUM monitor holder (com.datadog.android.rum.GlobalRum), under the name the code uses.
// Until Rum.enable registers a monitor, get() answers a monitor that drops everything, as the SDK's no-op one does.
package rum

object RumMonitors {
    @Volatile
    private var monitor: RumMonitor = RumMonitor(isEnabled = false)

    @JvmStatic
    fun get(): RumMonitor = monitor

    internal fun register(rumMonitor: RumMonitor) {
        monitor = rumMonitor
    }
}
