/*
 * Posts an in-app IVR phone menu request to the server when showIvrCall is called, and reports the
 * outcome through the given SubmitCallback wrapped in InAppIvrCallback.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs
import java.lang.ref.WeakReference

class InAppIvrCallRequester(apiManager: UjetApiClient) : InAppIvrCallView {
    val requestManager: UjetApiClient = apiManager

    companion object {
        /**
         * A static slot that refers to a requester weakly, so holding it here does not keep the
         * requester alive.
         */
        @JvmField
        var instance: WeakReference<InAppIvrCallRequester>? = null
    }

    override fun startIvrCall(inAppIvrCallArgs: InAppIvrCallArgs) {

    }

    override fun showIvrCall(menuId: Int, callback: SubmitCallback, phone: String, name: String?, email: String?, metadata: MutableMap<*, *>?) {
        val inAppIvrCallback = InAppIvrCallback(callback)
        // The cast holds because the constructor only ever stores an UjetApiClient.
        val apiManager = requestManager as UjetApiClient
        // The cast is unchecked, so the types of the metadata entries are not verified at this
        // point.
        @Suppress("UNCHECKED_CAST")
        val requestModel = PhoneMenuRequest(menuId, phone, name, email, metadata as Map<String?, Map<String?, Any?>?>?)
        // POSTs the serialized model to calls/in_app_ivr and asks for a String body.
        apiManager.apiRunner.enqueue(
                HttpRequest2.Builder(apiManager.baseUrl, "calls/in_app_ivr", HttpMethod.Post)
                        .body(apiManager.serializer.serialize(requestModel))
                        .build(),
                String::class.java,
                inAppIvrCallback
        )
    }

    override fun finish() {

    }

    override fun getArgs(): InAppIvrCallArgs? {
        return null
    }
}
