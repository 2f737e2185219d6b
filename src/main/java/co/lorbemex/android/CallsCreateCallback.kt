package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/**
 * Posts the call request whatever the preceding task returned.
 */
internal class CallsCreateCallback(
    private val apiManager: UjetApiClient,
    private val requestBody: CallRequestBody,
    private val apiCallback: ResponseCallback<Call2>
) : TaskCallback<Array<Call2>> {

    /**
     * The task result is ignored; success and failure send the same request.
     */
    override fun onTaskSuccess(result: Array<Call2>) {
        val request = HttpRequest2.Builder(
            apiManager.baseUrl, "calls",
            HttpMethod.Post
        )
            .body(apiManager.serializer.serialize(requestBody))
            .build()

        apiManager.apiRunner.execute(
            request,
            Call2::class.java, apiCallback
        )
    }

    /**
     * A failed task still creates the call, with the same body as on success.
     */
    override fun onTaskFailure() {
        val request = HttpRequest2.Builder(
            apiManager.baseUrl, "calls",
            HttpMethod.Post
        )
            .body(apiManager.serializer.serialize(requestBody))
            .build()

        apiManager.apiRunner.execute(
            request,
            Call2::class.java, apiCallback
        )
    }
}
