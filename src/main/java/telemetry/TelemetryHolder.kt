/*
 * Assembles a string payload source and a reporter from an optional SDK core and a telemetry
 * object. The source is chosen once, when PayloadSource is built. With both the tracing and
 * user-log configs present, it is a request tracker and a user-log mapper combined; otherwise it
 * is empty.
 */
package telemetry

import com.datadog.android.telemetry.internal.a_2
import datasource.CombinedDataSource
import datasource.DataSource
import datasource.EmptyDataSource
import sdkcore.SdkCore
import tracing.RequestContext
import tracing.RequestTracker
import userlogs.UserLogsEventMapper

class TelemetryHolder(
    telemetry: a_2,
    private val core: SdkCore?
) {

    class PayloadSource(
        private val core: SdkCore?
    ) {

        /**
         * Built once, when PayloadSource is constructed.
         */
        private val dataSource: DataSource<String> = buildDataSource()

        private fun buildDataSource(): DataSource<String> {
            val tracking = core?.tracingConfig()
            val userLogs = core?.userLogsConfig()
            // The tracker and the mapper share this one context instance.
            val context = RequestContext()
            // A null core yields null configs, which selects EmptyDataSource.
            return if (userLogs != null && tracking != null) {
                CombinedDataSource(
                    RequestTracker(
                        core = core,
                        trackedHosts = tracking.trackedHosts(),
                        requestContext = context
                    ),
                    UserLogsEventMapper(
                        core = core,
                        enabledBaseUrls = userLogs.enabledBaseUrls(),
                        requestContext = context
                    )
                )
            } else {
                EmptyDataSource()
            }
        }
    }

    class TelemetryReporter(
        private val telemetry: a_2
    ) {

    }

    private val source = PayloadSource(core)
    private val reporter = TelemetryReporter(telemetry)

    companion object
}
