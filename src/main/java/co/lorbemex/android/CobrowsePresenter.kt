/*
 * Runs a cobrowse session for the current chat or voice call and reflects its state in the UI.
 * startSession creates the session with device and communication metadata. It answers the
 * session's request, error and screen-share callbacks, and once the session is created it
 * registers the session code with the server. Each state change reaches updateViews through
 * sessionStateListener, which restyles or disables the action view of the communication type held
 * by SmartActionManager.
 */
package co.lorbemex.android

import android.app.Activity
import android.view.View
import android.widget.ImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import com.google.android.material.button.MaterialButton
import java.util.UUID

class CobrowsePresenter(val view: ViewContainer, val localRepository: LocalRepository,
                        val apiManager: UjetApiClient) {

    /**
     * Passed to Cobrowse.createSession so that each session state update goes to updateViews.
     */
    val sessionStateListener: Cobrowse.SessionStateListener = object : Cobrowse.SessionStateListener {
        override fun onSessionStateUpdated(state: Cobrowse.State) = updateViews(state)
    }

    /**
     * Reads the chat for Chat and the call for any other type, null included. Returns null with a
     * warning when that slot is empty.
     */
    fun getCurrentCommunication(communicationType: CommunicationType?): Communication? {
        val communicationId: Communication?
        when (communicationType) {
            CommunicationType.Chat -> {
                communicationId = localRepository.chat
                if (communicationId == null) {
                    Logger2.warning("Can't start user initiated coBrowse: current chat is not set")
                    return null
                }
            }
            else -> {
                communicationId = localRepository.call
                if (communicationId == null) {
                    Logger2.warning("Can't start user initiated coBrowse: current voip call is not set")
                    return null
                }
            }
        }
        return communicationId
    }

    fun startSession(activity: Activity, communication: Communication, name: String) {
        val authenticator = SessionManager.createAuthenticator(activity.applicationContext)
        val deviceId = authenticator.getOrCreateDeviceUuid()
        // A new nonce for each session: the same value goes into the session metadata and into the
        // server request body, which links the two.
        val nonce = UUID.randomUUID().toString()
        // The communication key is the channel name plus Id, and its value joins the channel name
        // and the id. For example, a channel named chat with id 42 gives chatId mapped to chat_42.
        val metadata = mapOf(
                "device_id" to deviceId,
                "device_name" to "Mobile - Android",
                communication.getChannelName()  + "Id" to "${communication.getChannelName()}_${communication.id}",
                "nonce" to nonce
        )
        Cobrowse.createSession(activity.application, metadata, sessionStateListener,
                {
                    Logger2.debug("CoBrowse session activation request for ${describeCommunication(communication)}")
                    view.postSessionRequestAlert()
                },
                {
                    Logger2.debug("CoBrowse session remote control request  for ${describeCommunication(communication)}")
                    view.postRemoteAccessRequestAlert()
                },
                { code ->
                    Logger2.debug("CoBrowse session created for ${describeCommunication(communication)}")
                    SmartActionManager.eventTracker?.trackWithExtra(code, deviceId)
                    // getStatusText supplies the path segment before the id and must not be null,
                    // because the !! below would throw.
                    val communicationType = communication.getStatusText()
                    val communicationId = communication.id
                    val requestModel = CobrowseCreateRequest(name, code, nonce)
                    apiManager.apiRunner.enqueue(
                            HttpRequest2.Builder(
                                    apiManager.baseUrl,
                                    "{communicationType}/{communicationId}/cobrowse",
                                    HttpMethod.Post)
                                    .pathParam(communicationType!!, "communicationType")
                                    .pathParam(communicationId, "communicationId")
                                    .body(apiManager.serializer.serialize(requestModel))
                                    .build(),
                            String::class.java,
                            CoBrowseSessionCallback(this, communication)
                    )

                },
                { error ->
                    Logger2.error(error, "Failed to start a coBrowse session for ${describeCommunication(communication)}: ${error.message}")
                    // A failed start also stops the session, passing CoBrowseStopErrorLogger to
                    // the stop call.
                    SmartActionManager.eventTracker?.track("cobrowseFailed")
                    Cobrowse.stopSession(CoBrowseStopErrorLogger)
                },
                {
                    Logger2.debug("CoBrowse session remote control request  for ${describeCommunication(communication)}")
                    view.postScreenShareRequestAlert()
                })
    }

    fun updateViews(state: Cobrowse.State) {
        // Without a communication type in SmartActionManager there is no action view to update, so
        // the state change is ignored.
        val communicationType = SmartActionManager.communicationType ?: return
        val communication = getCurrentCommunication(communicationType)
        Logger2.debug("CoBrowse session changed to $state. Communication id: ${communication?.id}")
        val actionView: View? = SmartActionManager.eventTracker?.rootView
        when (state) {
            Cobrowse.State.PENDING -> {
                // PENDING disables the action view, cast to ImageView for chat and to
                // MaterialButton for incoming calls. Other types, or a view of another class,
                // leave nothing to disable. This local view shadows the presenter's view field.
                val view: View? =  when (communicationType) {
                    CommunicationType.Chat -> actionView as? ImageView
                    CommunicationType.IncomingCall -> actionView as? MaterialButton
                    else -> null
                }
                view?.isEnabled = false
            }
            Cobrowse.State.ACTIVE, Cobrowse.State.INACTIVE -> {
                // Here view is the ViewContainer field again, which styles the action view as
                // active only for ACTIVE.
                view.styleCommunicationView(communicationType, actionView, state == Cobrowse.State.ACTIVE)
            }
            else -> {}
        }
    }

    /**
     * Joins the channel name and id for the log messages.
     */
    fun describeCommunication(communication: Communication): String {
        return "${communication.getChannelName()} ${communication.id}"
    }
}
