/*
 * Declares a data source of k_2 and String pairs built from an SDK core, a logs writer and a
 * request context; only the "log" type is allowed.
 */
package userlogs

import com.google.gson.k_2
import events.DataSource2
import rumcontext.RequestContext
import sdk.SdkCore
import storage.LogsWriter

class UserLogsEventMapper(
    private val sdkCore: SdkCore,
    private val userLogsWriter: LogsWriter<k_2>,
    private val rumContextProvider: RequestContext,
) : DataSource2<Pair<k_2, String>> {

    companion object {
        private val allowedTypes = setOf("log")
    }
}
