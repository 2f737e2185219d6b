/*
 * Builds one Request2 from a batch of serialized events and optional batch metadata.
 */
package sdk.core.api

import sdk.core.model.SdkContext

interface RequestFactory {
    fun createRequest(
        datadogContext: SdkContext,
        eventBatch: List<kotlin.ByteArray>,
        batchMetadata: kotlin.ByteArray?
    ): Request2
}
