/*
 * Serializable wrapper that turns log builders into a list of maps plus their count, stored under
 * the serialized names num_of_logs and logs, with one shared serializer instance.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName
import co.lorbemex.android.commons.libs.uson.Uson
import java.io.Serializable

internal class SerializedLogs(logsData: List<LogEventBuilder>) : Serializable {

    @SerializedName("num_of_logs")
    private val logsCount: Int = logsData.size

    @SerializedName("logs")
    private val logs: List<Map<String, Any?>>

    init {
        // Maps keep the order of logsData, and logsCount comes from the same list, so the two
        // always match.
        var data = ArrayList<Map<String, Any?>>(logsData.size)
        for (logEntry in logsData) {
            data.add(logEntry.getLogData())
        }
        logs = data
    }


    companion object {
        @JvmField
        val uson: Uson = Uson.getInstance()
    }

}
