/*
 * Adapts the HTTP result for a single ChatDataModel to a TaskCallback, so callers only ever see
 * onTaskSuccess or onTaskFailure.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.ChatDataModel
import java.net.HttpURLConnection

/**
 * Only status 200 is a success. Its body is passed on as is.
 */
class EmailForm(private val callback: TaskCallback<ChatDataModel>) : ResponseCallback<ChatDataModel> {

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<ChatDataModel>) {
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            callback.onTaskSuccess(response.body!!)
        } else {
            callback.onTaskFailure()
        }
    }

    /**
     * A transport failure is reported the same way as a non-200 status, and the throwable is not
     * passed on.
     */
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        callback.onTaskFailure()
    }
}
