/*
 * Finishes the call screen when a call of type 2 is already stored, and starts a VoIP call when an
 * event arrives. For an event, the selected menu id is looked up on the result pool first. After
 * that, the stored recording permission is read, and a CallCreator and a creation callback are
 * built. A missing timestamp fails at once; otherwise fetching the VoIP providers leads on to
 * starting the call. A failed id lookup shows an error dialog.
 */
package co.lorbemex.android

import android.content.Context
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.data.LocalRepository
import java.util.Date

internal class VoipCallLauncher(
    val context: FragmentActivity,
    private val ujetContext: SessionStore,
    private val apiManager: UjetApiClient,
    private val localRepository: LocalRepository,
    val view: CallView4,
    private val useCaseHandler: UseCaseExecutor,
    private val chooseLanguage: StartChatAction,
    private val getSelectedMenuId: IdLookupTask,
    val callId: String?
) :
    TimestampedListener {

    override fun onStart() {
        val call = localRepository.getCall()
        if (call != null && call.getCallType() == 2) {
            view.finish()
        }
    }

    override fun onEvent(eventTopic: String?, eventData: String?, eventTimestamp: Date?) {
        // This is used only when the menu id lookup fails.
        fun onIdFetchFailure() {
            val message = context.getString(R.string.ujet_error_call_create_fail_android)
            CallView4.DialogHelper.showSimpleDialog(view, message)
        }

        useCaseHandler.executeOnResultPool(getSelectedMenuId, IdLookupTask.IdRequest(ujetContext.sessionToken), object : UseCase2.Callback<IdLookupTask.IdResult> {
            override fun onSuccess(response: IdLookupTask.IdResult) {
                val menuId = response.id
                val applicationContext = context.applicationContext

                val preferences = applicationContext.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
                // A stored empty string is treated the same as a missing one and becomes
                // recording_permission_not_asked.
                val recordingPermission = preferences.getString("recording_permission_status", "recording_permission_not_asked")
                        ?.takeIf { it.isNotEmpty() } ?: "recording_permission_not_asked"

                val session = CallCreator(context, ujetContext, apiManager, chooseLanguage,
                        useCaseHandler, localRepository, CustomDataManager(apiManager))
                val callback = CallCreationCallback(this@VoipCallLauncher)
                // Without an event timestamp the callback fails with code 0 and no call is made.
                if (eventTimestamp == null) {
                    callback.onFailure(0, null)
                } else {
                    // A null event topic is passed as an empty string.
                    val callStartAction = CallStartAction(session, menuId, eventTopic.orEmpty(), recordingPermission, eventTimestamp, callback)
                    session.apiManager.getVoipProviders(VoipProvidersCallback(callStartAction, session))
                }
            }

            override fun onError() {
                onIdFetchFailure()
            }
        })
    }

}
