// Stand-in for Datadog 1.x's RUM feature entry point (RumMonitor.Builder + GlobalRum.registerIfAbsent), under the
// name the code uses: enable registers a RUM monitor once.
package rum

object Rum {
    @JvmStatic
    fun enable(configuration: RumConfiguration) {
        if (!RumMonitors.get().isEnabled) RumMonitors.register(RumMonitor(isEnabled = true))
    }
}
