/*
 * Receives a raw, possibly null OkHttp ResponseBody, or an error message string.
 */
package app.callbacks

import okhttp3.ResponseBody

interface ResponseBodyCallback {
    fun onResponseBody(responseBody: ResponseBody?)
    fun onError(errorMessage: String)
}
