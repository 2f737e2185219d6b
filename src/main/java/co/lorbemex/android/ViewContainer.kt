/*
 * Turns cobrowse events into on-screen prompts and styles the cobrowse control for a host
 * fragment. Each post method hands the work to MainLooper.post, which calls a private companion
 * builder. The builder creates an AlertDialogFragment2, tags it so a second copy is not stacked,
 * and registers a one-shot result listener under a random request key. That listener reads the
 * user's choice and calls Cobrowse, the lazily built presenter, or SmartActionManager.
 * styleCommunicationView and updateStatusBarColor restyle the chat ImageView or call
 * MaterialButton and the window status bar for the active or idle state.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil
import com.google.android.material.button.MaterialButton
import java.util.UUID

/**
 * Holds the activity, repository, API client and host fragment that the dialog builders and result
 * listeners reach through the container they are given; the fragment's child fragment manager
 * hosts every dialog, and the fragment is the lifecycle owner of every listener.
 */
class ViewContainer(
    activity: FragmentActivity,
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient,
    val fragment: Fragment
) {
    /**
     * The constructor takes a FragmentActivity but keeps it typed as Activity, which is what
     * presenter.startSession and the window lookup receive.
     */
    val activity: Activity = activity
    /**
     * Computed by ApplicationContextLambda on first read and cached afterwards, so each dialog
     * builder reads the same instance for its strings.
     */
    val context: Context by lazy { ApplicationContextLambda(this).invoke() }
    /**
     * Built on first access by PresenterProvider and then reused; a result listener that reads
     * container.presenter may be what creates it.
     */
    val presenter: CobrowsePresenter by lazy { PresenterProvider(this).invoke() }

    /**
     * Each post method only schedules work through MainLooper.post and returns; the companion
     * builder runs later, so several quick calls queue several builders, and the tag check inside
     * each builder decides which ones actually show a dialog.
     */
    fun postSessionInitiateAlert() {
        MainLooper.post { ViewContainer.showSessionInitiateAlert(this) }
    }

    fun postSessionRequestAlert() {
        MainLooper.post { ViewContainer.showSessionRequestAlert(this) }
    }

    fun postScreenShareRequestAlert() {
        MainLooper.post { ViewContainer.showScreenShareRequestAlert(this) }
    }

    fun postRemoteAccessRequestAlert() {
        MainLooper.post { ViewContainer.showRemoteAccessRequestAlert(this) }
    }

    fun postSessionEndAlert() {
        MainLooper.post { ViewContainer.showSessionEndAlert(this) }
    }

    fun postFragmentRequestAlert() {
        MainLooper.post { ViewContainer.showFragmentRequestAlert(this) }
    }

    /**
     * Styles the cobrowse MaterialButton for calls
     * or the cobrowse ImageView for chats
     */
    fun styleCommunicationView(
        communicationType: CommunicationType,
        view: View?,
        isActive: Boolean
    ) {
        // Only the view type that matches the communication type is enabled; a view of the other
        // type, or null, fails the safe cast and stays as it was.
        when (communicationType) {
            CommunicationType.Chat -> (view as? ImageView)?.isEnabled = true
            else -> (view as? MaterialButton)?.isEnabled = true
        }

        // Runs before any view check, so the status bar follows isActive even when the view is
        // null or of the wrong type and the styling below returns early.
        updateStatusBarColor(isActive)

        when (communicationType) {
            CommunicationType.Chat -> {
                // A chat needs an ImageView; anything else ends the method here, after the enable
                // step and the status bar update have already run.
                val fab = (view as? ImageView) ?: return
                if (isActive) {
                    fab.setImageResource(R.drawable.ujet_ic_cobrowse_active_chat)
                    // Clearing the tint lets the active drawable show its own colours instead of
                    // an earlier tint set by styleChatButton.
                    fab.imageTintList = null
                    fab.contentDescription =
                        fab.context.getString(R.string.ujet_cobrowse_session_end_alert_title)
                } else {
                    // Don't tint if there is custom drawable.
                    // Since drawable can apply tint at design time.
                    var hasCustomDrawable = false
                    // The icon name comes from the configured chat styles, and any null link in
                    // that chain leaves icon null for the lookup below.
                    val config = SessionManager.configuration
                    val icon =
                        config.stylesOptions?.chatStyles?.userInputBar?.cobrowseIcon?.icon
                    val drawableResId = StyleUtil.getDrawableResIdByName(fab.context, icon)
                    // A result of 0 means no drawable resource matched the name, for example when
                    // no icon is configured, so the built-in chat icon is used instead.
                    if (drawableResId != 0) {
                        // Preserve original drawable color
                        hasCustomDrawable = true
                        fab.setImageResource(drawableResId)
                    } else {
                        fab.setImageResource(R.drawable.ujet_ic_cobrowse_chat)
                    }

                    fab.contentDescription =
                        fab.context.getString(R.string.ujet_cobrowse_session_initiate_button_title)

                    // When no style is available the method returns after the icon and content
                    // description are set, so the button keeps its previous colours.
                    val chatStyle = SessionManager.getStyle(fab.context) ?: return
                    // The last argument is false only when a custom drawable was found, so a
                    // configured icon keeps its own colours while the built-in icon receives the
                    // style's tint.
                    UjetViewStyler.styleChatButton(chatStyle, fab, !hasCustomDrawable)
                }
            }
            else -> {
                // A call needs a MaterialButton; any other view ends the method here after
                // enabling and the status bar update.
                val fab = (view as? MaterialButton) ?: return
                val labelResId: Int
                // Active shows the danger styling with the end-session label; idle shows the
                // secondary styling with the initiate label, and the label is set once after the
                // branch.
                if (isActive) {
                    fab.setIconResource(R.drawable.ujet_ic_cobrowse_active_call)
                    UjetViewStyler.styleDangerButton(SessionManager.getStyle(fab.context), fab)
                    labelResId = R.string.ujet_cobrowse_session_end_button_title
                } else {
                    fab.setIconResource(R.drawable.ujet_ic_cobrowse_chat)
                    UjetViewStyler.styleSecondaryButton(SessionManager.getStyle(fab.context), fab)
                    labelResId = R.string.ujet_cobrowse_session_initiate_button_title
                }

                fab.setText(labelResId)
            }
        }
    }

    fun updateStatusBarColor(isActive: Boolean) {
        // When the configuration hides the status bar nothing is changed, so the window keeps
        // whatever colour it already had.
        if (SessionManager.configuration.hideStatusBar) return

        val style = SessionManager.getStyle(context)
        // run is reached only through a safe call, so an activity without a window leaves the
        // colour unchanged; danger marks an active session, primary dark an idle one.
        activity.window?.run {
            statusBarColor = if (isActive) {
                style.colorDanger
            } else {
                style.colorPrimaryDark
            }
        }
    }

    companion object {

        private fun showSessionInitiateAlert(container: ViewContainer) {
            // The dialog is built before the tag check, so a duplicate request still creates a
            // fragment object that is simply never shown.
            val fragment = AlertDialogFragment2.newInstance(
                container.context.getString(R.string.ujet_cobrowse_session_initiate_alert_title),
                container.context.getString(R.string.ujet_cobrowse_session_initiate_alert_message),
                container.context.getString(R.string.ujet_common_yes),
                container.context.getString(R.string.ujet_common_no),
                33
            )
            // The host fragment's child manager both shows the dialog and stores the listener, so
            // the dialog's result reaches only this host fragment.
            val fragmentManager = container.fragment.childFragmentManager

            val tag = "TAG_STOP_CO_BROWSE"
            // The initiate and end alerts share this tag, so while either one is on screen a
            // request to show the other is dropped.
            if (fragmentManager.findFragmentByTag(tag) == null) {
                // A fresh random key per dialog keeps results from one dialog from reaching a
                // listener registered for another.
                val requestKey = UUID.randomUUID().toString()
                // The key is added only when newInstance already created an arguments bundle; with
                // null arguments they stay null and the dialog carries no key.
                fragment.arguments = fragment.arguments?.apply {
                    putString("ARG_REQUEST_KEY", requestKey)
                }
                // Passing the host fragment as lifecycle owner ties the listener to its lifecycle:
                // results are delivered once it is started, and the registration is dropped when
                // it is destroyed.
                fragmentManager.setFragmentResultListener(
                    requestKey,
                    container.fragment,
                    SessionInitiateResultListener(fragmentManager, requestKey, container)
                )
                // showNow commits at once, so the tag lookup for the next request already finds
                // this dialog instead of showing a second one.
                fragment.showNow(fragmentManager, tag)
            }
        }

        /**
         * The listener keeps the manager and key so it can unregister itself, and the container so
         * it can reach the presenter and activity when the answer arrives.
         */
        class SessionInitiateResultListener(
            private val fragmentManager: FragmentManager,
            private val requestKey: String,
            private val container: ViewContainer
        ) : FragmentResultListener {

            override fun onFragmentResult(key: String, result: Bundle) {
                // Removing the registration first makes the listener one-shot, so a repeated
                // result on the same key is ignored.
                fragmentManager.clearFragmentResultListener(requestKey)

                when (AlertDialogFragment2.getResult2(result)) {
                    AlertDialogFragment2.Result.POSITIVE -> {
                        val presenter = container.presenter
                        val activity = container.activity

                        // The tracking event is sent only for chat sessions, and it is sent before
                        // the payload check, so it is recorded even if no session starts.
                        val type = SmartActionManager.communicationType
                        if (type == CommunicationType.Chat) {
                            SmartActionManager.eventTracker?.track("cobrowseRequestedFromEndUser")
                        }

                        // Without a current communication of this type the session is not started
                        // and the yes answer has no further effect.
                        val payload = presenter.getCurrentCommunication(type) ?: return
                        presenter.startSession(activity, payload, "end_user")
                    }
                    else -> {}
                }
            }
        }

        private fun showSessionRequestAlert(container: ViewContainer) {
            val fragment = AlertDialogFragment2.newInstance(
                container.context.getString(R.string.ujet_cobrowse_session_request_alert_title),
                container.context.getString(R.string.ujet_cobrowse_session_request_alert_message),
                container.context.getString(R.string.ujet_common_allow),
                container.context.getString(R.string.ujet_common_deny),
                1
            )
            val fragmentManager = container.fragment.childFragmentManager

            // Only one activation request dialog can be open at a time; repeated requests while it
            // is showing are dropped.
            val tag = "TAG_CO_BROWSE_ACTIVATION_REQUEST"
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val requestKey = UUID.randomUUID().toString()
                fragment.arguments = fragment.arguments?.apply {
                    putString("ARG_REQUEST_KEY", requestKey)
                }
                fragmentManager.setFragmentResultListener(
                    requestKey,
                    container.fragment,
                    ActivationRequestResultListener(fragmentManager, requestKey, container)
                )
                fragment.showNow(fragmentManager, tag)
            }
        }

        /**
         * Turns the user's allow or deny choice into a single Cobrowse grant call for the session
         * activation request.
         */
        class ActivationRequestResultListener(
            private val fragmentManager: FragmentManager,
            private val requestKey: String,
            private val container: ViewContainer
        ) : FragmentResultListener {

            override fun onFragmentResult(key: String, result: Bundle) {
                fragmentManager.clearFragmentResultListener(requestKey)

                val isGranted: Boolean
                // Any result other than positive or negative returns without calling Cobrowse, so
                // the request gets no answer from this dialog.
                when (AlertDialogFragment2.getResult2(result)) {
                    AlertDialogFragment2.Result.POSITIVE -> {
                        val presenter = container.presenter
                        isGranted = true
                    }
                    AlertDialogFragment2.Result.NEGATIVE -> {
                        val presenter = container.presenter
                        isGranted = false
                    }
                    else -> return
                }
                Cobrowse.grantActivateSessionRequest(isGranted)
            }
        }

        private fun showScreenShareRequestAlert(container: ViewContainer) {
            val fragment = AlertDialogFragment2.newInstance(
                container.context.getString(R.string.ujet_cobrowse_screen_share_request_alert_title),
                container.context.getString(R.string.ujet_cobrowse_screen_share_request_alert_message),
                container.context.getString(R.string.ujet_common_allow),
                container.context.getString(R.string.ujet_common_deny),
                1
            )
            val fragmentManager = container.fragment.childFragmentManager

            // The screen share alert and the remote access alert use the same tag, so while either
            // one is on screen a request to show the other is dropped.
            val tag = "TAG_CO_BROWSE_REMOTE_CONTROL_REQUEST"
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val requestKey = UUID.randomUUID().toString()
                fragment.arguments = fragment.arguments?.apply {
                    putString("ARG_REQUEST_KEY", requestKey)
                }
                fragmentManager.setFragmentResultListener(
                    requestKey,
                    container.fragment,
                    FullDeviceRequestResultListener(fragmentManager, requestKey, container)
                )
                fragment.showNow(fragmentManager, tag)
            }
        }

        class FullDeviceRequestResultListener(
            private val fragmentManager: FragmentManager,
            private val requestKey: String,
            private val container: ViewContainer
        ) : FragmentResultListener {

            override fun onFragmentResult(key: String, result: Bundle) {
                fragmentManager.clearFragmentResultListener(requestKey)

                val isGranted: Boolean
                when (AlertDialogFragment2.getResult2(result)) {
                    AlertDialogFragment2.Result.POSITIVE -> {
                        val presenter = container.presenter
                        isGranted = true
                    }
                    AlertDialogFragment2.Result.NEGATIVE -> {
                        val presenter = container.presenter
                        isGranted = false
                    }
                    else -> return
                }
                Cobrowse.grantFullDeviceRequest(isGranted)
            }
        }

        private fun showRemoteAccessRequestAlert(container: ViewContainer) {
            val fragment = AlertDialogFragment2.newInstance(
                container.context.getString(R.string.ujet_cobrowse_remote_access_request_alert_title),
                container.context.getString(R.string.ujet_cobrowse_remote_access_request_alert_message),
                container.context.getString(R.string.ujet_common_allow),
                container.context.getString(R.string.ujet_common_deny),
                1
            )
            val fragmentManager = container.fragment.childFragmentManager

            // Shares its tag with the screen share alert, so at most one of the two can be on
            // screen at any time.
            val tag = "TAG_CO_BROWSE_REMOTE_CONTROL_REQUEST"
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val requestKey = UUID.randomUUID().toString()
                fragment.arguments = fragment.arguments?.apply {
                    putString("ARG_REQUEST_KEY", requestKey)
                }
                fragmentManager.setFragmentResultListener(
                    requestKey,
                    container.fragment,
                    RemoteControlRequestResultListener(fragmentManager, requestKey, container)
                )
                fragment.showNow(fragmentManager, tag)
            }
        }

        class RemoteControlRequestResultListener(
            private val fragmentManager: FragmentManager,
            private val requestKey: String,
            private val container: ViewContainer
        ) : FragmentResultListener {

            override fun onFragmentResult(key: String, result: Bundle) {
                fragmentManager.clearFragmentResultListener(requestKey)

                val isGranted: Boolean
                when (AlertDialogFragment2.getResult2(result)) {
                    AlertDialogFragment2.Result.POSITIVE -> {
                        val presenter = container.presenter
                        isGranted = true
                    }
                    AlertDialogFragment2.Result.NEGATIVE -> {
                        val presenter = container.presenter
                        isGranted = false
                    }
                    else -> return
                }
                // Reached only for a positive or negative answer, with true for allow and false
                // for deny.
                Cobrowse.grantRemoteControlRequest(isGranted)
            }
        }

        private fun showSessionEndAlert(container: ViewContainer) {
            val fragment = AlertDialogFragment2.newInstance(
                container.context.getString(R.string.ujet_cobrowse_session_end_alert_title),
                container.context.getString(R.string.ujet_cobrowse_session_end_alert_message),
                container.context.getString(R.string.ujet_common_yes),
                container.context.getString(R.string.ujet_common_no),
                33
            )
            val fragmentManager = container.fragment.childFragmentManager

            // Same tag as the initiate alert, so a pending initiate prompt blocks this end prompt
            // and the reverse.
            val tag = "TAG_STOP_CO_BROWSE"
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val requestKey = UUID.randomUUID().toString()
                fragment.arguments = fragment.arguments?.apply {
                    putString("ARG_REQUEST_KEY", requestKey)
                }
                fragmentManager.setFragmentResultListener(
                    requestKey,
                    container.fragment,
                    SessionEndResultListener(fragmentManager, requestKey, container)
                )
                fragment.showNow(fragmentManager, tag)
            }
        }

        class SessionEndResultListener(
            private val fragmentManager: FragmentManager,
            private val requestKey: String,
            private val container: ViewContainer
        ) : FragmentResultListener {

            override fun onFragmentResult(key: String, result: Bundle) {
                fragmentManager.clearFragmentResultListener(requestKey)

                when (AlertDialogFragment2.getResult2(result)) {
                    AlertDialogFragment2.Result.POSITIVE -> {
                        val presenter = container.presenter
                        // The session is stopped with an empty callback, and the status bar is
                        // reset straight away instead of waiting for the stop to finish.
                        Cobrowse.stopSession { }
                        // Returns the status bar to the idle colour through the presenter's view,
                        // subject to the same hideStatusBar check as any direct call.
                        presenter.view.updateStatusBarColor(false)
                    }
                    else -> {}
                }
            }
        }

        private fun showFragmentRequestAlert(container: ViewContainer) {
            val fragment = AlertDialogFragment2.newInstance(
                container.context.getString(R.string.ujet_cobrowse_session_request_alert_title),
                container.context.getString(R.string.ujet_cobrowse_session_request_alert_message),
                container.context.getString(R.string.ujet_common_allow),
                container.context.getString(R.string.ujet_common_deny),
                1
            )
            val fragmentManager = container.fragment.childFragmentManager

            // This tag differs from the activation request tag, so this prompt and the activation
            // prompt can be on screen together.
            val tag = "FRAGMENT_REQUEST_COBROWSE"
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val requestKey = UUID.randomUUID().toString()
                fragment.arguments = fragment.arguments?.apply {
                    putString("ARG_REQUEST_KEY", requestKey)
                }
                fragmentManager.setFragmentResultListener(
                    requestKey,
                    container.fragment,
                    FragmentRequestResultListener(fragmentManager, requestKey, container)
                )
                fragment.showNow(fragmentManager, tag)
            }
        }

        class FragmentRequestResultListener(
            private val fragmentManager: FragmentManager,
            private val requestKey: String,
            private val container: ViewContainer
        ) : FragmentResultListener {

            override fun onFragmentResult(key: String, result: Bundle) {
                fragmentManager.clearFragmentResultListener(requestKey)

                when (AlertDialogFragment2.getResult2(result)) {
                    AlertDialogFragment2.Result.POSITIVE -> {
                        val presenter = container.presenter

                        /*************************
                         * smartAction/status event *
                         ************************/
                        sendSmartActionStatus(
                            presenter.apiManager,
                            presenter.localRepository,
                            "cobrowse",
                            "finished"
                        )
                        // The ongoing smart action is cleared after its finished status is sent
                        // and before the payload check, so both happen even when no session can
                        // start.
                        presenter.localRepository.clearOngoingSmartAction()

                        val activity = container.activity

                        val type = SmartActionManager.communicationType
                        // The session is started on the agent's behalf, unlike the initiate flow,
                        // which starts it for the end user.
                        val payload = presenter.getCurrentCommunication(type) ?: return
                        presenter.startSession(activity, payload, "agent")
                    }
                    AlertDialogFragment2.Result.NEGATIVE -> {
                        val presenter = container.presenter

                        /*************************
                         * smartAction/status event *
                         ************************/
                        sendSmartActionStatus(
                            presenter.apiManager,
                            presenter.localRepository,
                            "cobrowse",
                            "canceled"
                        )
                        // A deny answer reports the smart action as canceled and clears it, and no
                        // session is started.
                        presenter.localRepository.clearOngoingSmartAction()
                    }
                    else -> {}
                }
            }
        }
    }
}
