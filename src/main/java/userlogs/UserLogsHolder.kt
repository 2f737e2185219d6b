/*
 * Switches between a serialized event writer and an empty writer. enable builds a fresh writer on
 * each call, disable swaps back, and getWriter returns whichever writer is current.
 */
package userlogs

import com.google.gson.k_2
import device.DeviceInfo
import storage.EmptyLogsWriter
import storage.LogsWriter
import systemtime.SystemTimeSource
import app.writer.SerializedEventWriter
import java.util.concurrent.atomic.AtomicBoolean

class UserLogsHolder {

    /**
     * Starts as the empty writer, so getWriter returns it until enable is called.
     */
    private var writer: LogsWriter<k_2> = EmptyLogsWriter()
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    private fun createWriter(): LogsWriter<k_2> {
        return SerializedEventWriter(SystemTimeSource(), DeviceInfo.current())
    }

    fun enable() {
        writer = createWriter()
        initialized.set(true)
    }

    fun disable() {
        writer = EmptyLogsWriter()
        initialized.set(false)
    }

    fun getWriter(): LogsWriter<k_2> = writer

    companion object
}
