/*
 * Serializes Datadog LogEvent records and appends them to a BatchWriter, returning the writer's
 * Boolean result.
 */
package app.logs

import androidx.annotation.WorkerThread
import app.batch.BatchWriter
import app.serialization.Flow2
import app.serialization.serialize
import app.storage.LogsWriter
import com.datadog.android.log.model.LogEvent
import com.datadog.android.v2.api.InternalLogger

class LogEventWriter(
    private val serializer: Flow2<LogEvent>,
    private val internalLogger: InternalLogger
) : LogsWriter<LogEvent> {

    @WorkerThread
    override fun write(writer: BatchWriter, element: LogEvent): Boolean {
        // A failed serialization returns false without touching the writer.
        val serializedElement = serializer.serialize(element, internalLogger) ?: return false

        // Writes through one LogEventWriter are serialized by locking on this.
        return synchronized(this) {
            writer.write(serializedElement, null)
        }
    }
}
