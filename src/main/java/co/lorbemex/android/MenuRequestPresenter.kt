/*
 * Gathers a token and a user name, then either dials directly or starts three lookups that feed an
 * in-app IVR request. onStart takes the token from the session store, or loads company settings
 * when it is empty; onEvent stores its first argument as the user name and may replace the token.
 * loadInitialData proceeds only when both the token and name flags are set. sendInAppIvrRequest is
 * called back by the lookups and sends only once its inputs are all present.
 */
package co.lorbemex.android

import android.content.Context
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.internal.UjetInternal
import java.util.Date

class MenuRequestPresenter(
    context: FragmentActivity,
    val ujetContext: SessionStore,
    val useCaseHandler: UseCaseExecutor,
    val getCompany: LoginInteractor,
    val getSelectedMenuId: IdLookupTask,
    val informInAppIvrCall: RestartRequestUseCase,
    val chooseLanguage: StartChatAction,
    val view: CallView4,
    val conversationId: String?
) : TimestampedListener {
    val activity: Context
    var token: String? = null
    /**
     * Set only by onStart; a token arriving through onEvent does not set it.
     */
    var tokenAvailable = false
    var userName: String? = null
    var userNameAvailable = false
    /**
     * Stays 0 until the menu id lookup fills it; sendInAppIvrRequest waits for a nonzero value.
     */
    var menuId = 0
    var subject: String? = null
    var hasRequest = false
    var reason: String? = null
    var customData: Map<String, Map<String, Any>>? = null

    init {
        activity = context
    }

    override fun onEvent(
        previousToken: String?,
        token: String?,
        modifiedAt: Date?
    ) {
        // The name counts as available even when previousToken is null; a null or empty token
        // leaves this.token as it was.
        userName = previousToken
        userNameAvailable = true
        val newToken = token
        if (!newToken.isNullOrEmpty()) {
            this.token = newToken
        }
        // If onStart hasn't found a token yet, data loading waits until tokenAvailable is set.
        if (tokenAvailable) {
            loadInitialData()
        }
    }

    /**
     * Reports a phone-dialed event when a token is present, then closes the view and starts the
     * native dialer with the token.
     */
    fun submitAndFinish() {
        val voipEntry = SessionManager.createCallManager(activity)
        token?.let {
            // Report the dialed event
            val channel = voipEntry.channelId.orEmpty()
            val event = AnalyticsEvent.phoneDialed(
                voipEntry.callId,
                channel,
                it,
                conversationId)

            val events = DeflectedEventsPayload.of(event)
            val request = DeflectEventAction.DeflectEventRequest(events)
            // If the call manager hasn't sent its report yet, the event is posted to the main
            // looper one second later and sent once then, without checking reportSent again.
            if (voipEntry.reportSent) {
                voipEntry.sendEvent(request)
            } else {
                // Not ready yet, send it a second later
                MainLooper.postDelayed({ voipEntry.sendEvent(request) }, 1000L)
            }
        }
        view.finish()

        // Start native dialer
        PhoneDialer.dial(activity, token)
    }

    /**
     * Needs both userNameAvailable and tokenAvailable; an empty token shows the request error
     * dialog, an empty name dials directly, and otherwise the three lookups start.
     */
    fun loadInitialData() {
        val userAvailable = userNameAvailable && tokenAvailable
        if (!userAvailable) {
            return
        }

        if (token.isNullOrEmpty()) {
            val err = activity.getString(R.string.ujet_error_request)
            CallView4.DialogHelper.showSimpleDialog(view, err)
            return
        }

        if (userName.isNullOrEmpty()) {
            submitAndFinish()
        } else {
            useCaseHandler.executeWithCallback(
                getSelectedMenuId,
                IdLookupTask.IdRequest(ujetContext.sessionToken),
                ResponseErrorCallback(this)
            )

            useCaseHandler.executeWithCallback(
                chooseLanguage,
                StartChatAction.EmptyParams(),
                LanguageResponseHandler(this)
            )

            // Ask the host app to sign the custom data payload
            val dataParts = HashMap<String, Any>()
            val requestListener = UjetInternal.getUjetRequestListener()
            requestListener.onSignPayloadRequest(
                dataParts,
                UjetPayloadType.CustomData,
                TokenFetchCallback(this))
        }
    }

    /**
     * Each of the three lookups calls this when its result is in; it sends once all three are (the
     * menu id, from 1, the subject, and hasRequest), so one tap sends one request. hasRequest is
     * cleared on sending, so a later tap's signing sends one request again.
     */
    fun sendInAppIvrRequest() {
        val subject = this.subject
        if (subject == null || !hasRequest || menuId == 0) {
            return
        }
        hasRequest = false
        val requiredValues = RestartRequestUseCase.RequestData(
                menuId,
                userName!!,
                subject,
                reason,
                customData
        )

        useCaseHandler.executeWithCallback(
                informInAppIvrCall,
            requiredValues, ErrorToastCallback(this)
        )
    }

    override fun onStart() {
        token = ujetContext.userName
        tokenAvailable = !token.isNullOrEmpty()
        if (tokenAvailable) {
            loadInitialData()
        } else {
            useCaseHandler.executeWithCallback(
                getCompany,
                LoginInteractor.LoadRequest(false),
                SettingsLoadCallback(this)
            )
        }
    }
}
