/*
 * Adapts the HTTP result for an array of ChatDataModel to a TaskCallback. A 200 status passes the
 * body on even when it is null, since the callback's type allows null. Any other status, or a
 * transport failure, calls onTaskFailure.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.ChatDataModel
import java.net.HttpURLConnection

class ModelArrayCallback(private val callback: TaskCallback<Array<ChatDataModel>?>) : ResponseCallback<Array<ChatDataModel>> {

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Array<ChatDataModel>>) {
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            callback.onTaskSuccess(response.body)
        } else {
            callback.onTaskFailure()
        }
    }

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
                callback.onTaskFailure()
            }
        }
