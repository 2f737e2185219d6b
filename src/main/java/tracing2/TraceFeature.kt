/*
 * Holds the tracer for an SdkCore and swaps it. enableTracing replaces the starting a_2 tracer
 * with a TraceWriter built from the configuration, a new id generator, sampler and event mapper,
 * and the shared DeviceInfo. disableTracing installs a fresh a_2.
 */
package tracing2

import tracewriter.Tracer

import device.DeviceInfo

import com.datadog.android.core.configuration.Configuration
import com.datadog.android.tracing.internal.data.TraceWriter

import tracedata.TraceEventMapper
import tracedata.TraceIdGenerator
import tracedata.TraceSampler

import java.util.concurrent.atomic.AtomicBoolean

import core.SdkCore

class TraceFeature(private val sdkCore: SdkCore) {

    var tracer: Tracer = com.datadog.android.tracing.internal.data.a_2()
        private set

    /**
     * Set by enableTracing and cleared by disableTracing, so it reflects whichever call ran last.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    /**
     * The sampler is built from configuration.e(); a new writer is created on every enable call.
     */
    private fun createTraceWriter(configuration: Configuration.c_2.d_2): Tracer {
        return TraceWriter(
            sdkCore,
            TraceIdGenerator(),
            TraceSampler(configuration.e()),
            TraceEventMapper(),
            DeviceInfo.getInstance()
        )
    }

    fun enableTracing(
        configuration: Configuration.c_2.d_2
    ) {
        tracer = createTraceWriter(configuration)
        initialized.set(true)
    }

    fun disableTracing() {
        tracer = com.datadog.android.tracing.internal.data.a_2()
        initialized.set(false)
    }

    companion object
}
