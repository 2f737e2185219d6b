/*
 * Serializes an event to bytes and hands them to the batch writer, returning false if
 * serialization gives nothing.
 */
package app.writer

import androidx.annotation.WorkerThread
import batch.EventBatchWriter
import com.datadog.android.v2.api.InternalLogger
import com.google.gson.k_2
import serialization.Serializer
import serialization.SerializerExt
import storage.LogsWriter

internal class SerializedEventWriter(
    private val serializer: Serializer<k_2>,
    private val internalLogger: InternalLogger
) : LogsWriter<k_2> {
    @WorkerThread
    override fun write(writer: EventBatchWriter, element: k_2): Boolean {
        val rawEvent = SerializerExt.serializeToByteArray(serializer, element, internalLogger) ?: return false

        // Locking on this instance makes concurrent write calls reach the batch writer one at a
        // time.
        synchronized(this) {
            return writer.write(rawEvent, null)
        }
    }
}
