/*
 * Writes feature events; withWriteContext passes a callback the SdkContext and a
 * SignatureVerifier.
 */
package sdk.core.api

import sdk.core.model.SdkContext

interface EventWriter {
    fun withWriteContext(async: Boolean = false, callback: (datadogContext: SdkContext, eventBatchWriter: SignatureVerifier) -> Unit)

    fun writeEvent(event: Any)
}
