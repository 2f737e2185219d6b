package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory

/**
 * Holds the dependencies for creating calls; createCall itself only uses the API client.
 */
class CallCreator(

        val context: Context,

        val ujetContext: SessionStore,

        val apiManager: UjetApiClient,

        val chooseLanguage: StartChatAction,

        val useCaseHandler: UseCaseExecutor,

        val localRepository: LocalRepository,

        val customDataManager: CustomDataManager?
) {

    var mQueuesTaskTag: String? = null

    /** Language of the call to create; LanguageFetchCallback stores the chosen one here. */
    var language: String? = null

    /**
     * Creates an instant VoIP call for the menu, a voicemail when [voicemail] is set: the VoIP
     * providers are fetched first, then [CallAuthCallback] (SessionStartAction) creates the call on
     * the first provider a transport is registered for. The result reaches [callback].
     */
    fun getOnlineCall(menuId: Int, voicemail: String?, recordingPermission: String, callback: CallCreateCallback) {
        val callAuthCallback = CallAuthCallback(this, menuId, voicemail, recordingPermission, callback)
        apiManager.getVoipProviders(VoipProvidersCallback(callAuthCallback, this))
    }

    interface CallTransportListener2 {
        fun onStart()

        fun onTransportReady(request: CallTransportFactory)

        fun onFinish()

        fun onFailure()
    }

    interface CallCreateCallback {
        fun onStart()

        fun onCallCreated(call: Call2)

        fun onFinish()

        fun onFailure(errorCode: Int, message: String?)
    }

    companion object {
        /**
         * Create a new call.
         *
         * @param callRequestBody the call request body to create call
         * @param callback         the result callback
         */
        @JvmStatic
        fun createCall(creator: CallCreator, callRequestBody: CallRequestBody,
                       callback: CallCreateCallback) {
            Logger2.info("Creating call with [%s]", callRequestBody)
            // The response goes to CallResponseHandler, which gets both this creator and the
            // caller's callback.
            creator.apiManager.createCall(
                    callRequestBody,
                    CallResponseHandler(creator, callback)
            )
        }
    }
}
