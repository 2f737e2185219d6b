/*
 * Forwards audible-message requests to the API client, wrapping each caller's callback in an
 * adapter that turns HTTP results into success or failure. The companion holds a weak reference,
 * so a stored instance does not keep the repository alive.
 */
package co.lorbemex.android

import androidx.annotation.NonNull

import java.lang.ref.WeakReference

class AudibleMessagesRepository(@NonNull private val api: UjetApiClient) : ApiClient {

    override fun submit(locale: String, callback: LocalizedStrings) {

    }

    override fun submitWithCallback(locale: String, callback: ResultCallback2<LocalizedStrings>) {
        api.getAudibleMessages(locale, AudibleMessageCallback(callback))
    }

    override fun request(locale: String, menuId: Int, callback: CastingCallback) {
        api.getCallWaitingAudibleMessages(locale, menuId, ResponseCallback4(callback))
    }

    class AudibleMessageCallback(private val callback: ResultCallback2<LocalizedStrings>) :
        ResponseCallback<LocalizedStrings> {
        override fun onFailure(request: HttpRequest2, e: Throwable) {
            callback.onFailure()
        }

        /**
         * A missing body counts as failure, and so does any transport error; the throwable is not
         * passed on.
         */
        override fun onResponse(request: HttpRequest2, response: HttpResponse2<LocalizedStrings>) {
            val body = response.body
            if (body != null) {
                callback.onSuccess(body as LocalizedStrings)
            } else {
                callback.onFailure()
            }
        }

    }

    companion object {
        @JvmField
        var instance: WeakReference<AudibleMessagesRepository>? = null
    }


}
