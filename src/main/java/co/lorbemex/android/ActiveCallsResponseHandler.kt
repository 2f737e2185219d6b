/*
 * Handles the server's list of a user's active calls by marking every listed call as Failed before
 * reporting success. A network failure or any status other than 200 reports failure at once, and a
 * null or empty list reports success with an empty array. Otherwise each call gets its own
 * updateCall request. All of those requests feed one shared CanceledCallsTaskCallback, sized to
 * the list, through a TaskCountingCallback, so the outer callback completes only after the updates
 * have settled.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import java.net.HttpURLConnection

internal class ActiveCallsResponseHandler(
    private val callManager: UjetApiClient,
    callback: CallsCreateCallback
) : ResponseCallback<Array<Call2>> {

    /**
     * Stored under the wider TaskCallback type, which only needs onTaskSuccess and onTaskFailure.
     */
    private val callback: TaskCallback<Array<Call2>> = callback

    /**
     * A transport-level failure gives the caller no detail, only onTaskFailure.
     */
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        callback.onTaskFailure()
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Array<Call2>>) {
        // Only exactly 200 counts as success, so other 2xx codes such as 204 are also reported as
        // failure.
        if (response.statusCode != HttpURLConnection.HTTP_OK) {
            callback.onTaskFailure()
            return
        }

        val previousCalls = response.body
        // With no calls to cancel, success is reported directly and no update requests are sent.
        if (previousCalls.isNullOrEmpty()) {
            callback.onTaskSuccess(emptyArray())
            return
        }

        // make sure to only report task success once all previous calls
        // are canceled
        val counter = CanceledCallsTaskCallback(callback, previousCalls.size)
        for (previousCall in previousCalls) {
            // if no voip or callback call was established
            // cancel previous calls with a better code rather than failed
            when(previousCall.getStatus2()) {
                CallStatus.Scheduled,
                CallStatus.Queued,
                CallStatus.Assigned
                    -> {
                    // Scheduled maps to EndUserCanceled, while Queued and Assigned map to
                    // EndUserAbandoned, both with the same explanatory message.
                    val endReason =
                        if (previousCall.getStatus2() === CallStatus.Scheduled)
                            CallEndReason.EndUserCanceled
                        else
                            CallEndReason.EndUserAbandoned

                    callManager.updateCall(
                        previousCall.id,
                        CallStatusRequest(
                            CallStatus.Failed,
                            endReason,
                            "Previous call doesn't exist in Android SDK"
                        ),
                        TaskCallbackAdapter(
                            TaskCountingCallback(counter)))
                }
                else -> {
                    // Any other status is still forced to Failed, but with no end reason and no
                    // message.
                    callManager.updateCall(
                        previousCall.id,
                        CallStatusRequest(CallStatus.Failed, null, null),
                        TaskCallbackAdapter(TaskCountingCallback(counter))
                    )
                }
            }
        }
    }
}
