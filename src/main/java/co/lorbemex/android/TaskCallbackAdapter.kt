package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class TaskCallbackAdapter<T>(
        private val callback: TaskCallback<T?>) : ResponseCallback<T?> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        callback.onTaskFailure()
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<T?>) {
        val status = response.statusCode
        // Both 200 and 201 count as success, and the body may still be null.
        if(status == 200 || status == 201){
            callback.onTaskSuccess(response.body)
        } else {
            callback.onTaskFailure()
        }
    }
}
