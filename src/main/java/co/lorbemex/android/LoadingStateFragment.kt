/*
 * Shows a placeholder screen while a MenuPresenter decides where a support request goes, and
 * serves as that presenter's view by implementing CallViewContract callbacks that swap in other
 * fragments, start services or activities, open links or compose email. onCreate reads the channel
 * type and fetch flag from the arguments, builds the presenter from SessionManager factories and
 * registers a fragment result listener; onCreateView then picks layout, title and toolbar text per
 * channel. onResume starts the presenter, or finishes the host once an external link has been
 * opened. Dialog results return under TAG and are dispatched by request code in the companion's
 * onResultReceived. A UjetActivity host's VoIP availability check calls back onFinished, which
 * falls back or starts an instant call.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionSetting
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.ui.style.UjetViewStyler

import java.util.Locale

class LoadingStateFragment : UjetBaseFragment(), CallViewContract, VoipAvailability.OnFinishedListener {

    /**
     * Chosen once in onCreate; it selects the layout, loading text, background, toolbar title and
     * menu, and whether the action bar is hidden while resumed.
     */
    var channelType: ChannelType? = null
    var fetchMenuDetails = false
    /**
     * Set only by logEvent after startActivity succeeds, so the next onResume finishes the host
     * instead of restarting the presenter.
     */
    var externalLinkOpened = false
    /**
     * Stays null if onCreate runs without an activity; every use null-checks it.
     */
    var presenter: MenuPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // ChannelType.valueOf throws IllegalArgumentException for a name that is not a constant;
        // absent arguments or key fall back to ChannelNone.
        channelType = args?.getString("channel_type")?.let { ChannelType.valueOf(it) }
            ?: ChannelType.ChannelNone
        fetchMenuDetails = args?.getBoolean("fetch_menu_details", false) ?: false
        // Returning here skips both presenter creation and result listener registration, so later
        // presenter calls become no-ops.
        val activity = activity ?: return
        val config = SessionManager.configuration
        val persistenceManger = LocalRepository.getInstance(activity, SessionManager.configuration)

        // The fragment passes itself as the view; presenter.view, used in onFinished and
        // onResultReceived, is this same instance.
        presenter = MenuPresenter(
            config,
            persistenceManger,
            apiManager,
            this,
            ujetContext,
            SessionManager.useCaseHandler,
            SessionManager.createSessionStore(activity),
            SessionManager.createCallRepository(activity),
            SessionManager.createChatRepository(activity),
            SessionManager.createTicketRepository(activity),
            SessionManager.createCallManager(activity),
            fetchMenuDetails
        )
        // Registered in onCreate so that results of the dialogs shown later under TAG find a
        // listener; androidx delivers them once this fragment is at least STARTED.
        registerResultListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only call and chat have their own layouts; email, website, voicemail and ChannelNone all
        // use the common one.
        val layout = when (channelType) {
            ChannelType.ChannelCall -> {
                R.layout.ujet_fragment_loading_state_call
            }
            ChannelType.ChannelChat -> {
                R.layout.ujet_fragment_loading_state_chat
            }
            else -> {
                R.layout.ujet_fragment_loading_state_common
            }
        }
        val view = inflater.inflate(layout, container, false)

        val agentAvatar = view.findViewById<CircleImageView>(R.id.agent_avatar)
        // Replaces the avatar only when the style supplies a default and the chosen layout
        // contains agent_avatar; background and image are cleared first so nothing shows behind
        // it.
        if (ujetStyle.defaultAvatar != null && agentAvatar != null) {
            agentAvatar.background = null
            agentAvatar.setImageResource(android.R.color.transparent)
            agentAvatar.setImageDrawable(ujetStyle.defaultAvatar)
        }
        val title: TextView? = view.findViewById(R.id.title)
        if (title != null) {
            // Only website and email have their own loading text; every other channel, including
            // call and chat, gets the common text.
            var loadingText = when {
                channelType == ChannelType.ChannelRedirectionWebsite -> {
                    getString(R.string.ujet_loading_state_website)
                }
                channelType == ChannelType.ChannelEmail -> {
                    getString(R.string.ujet_loading_state_email)
                }
                else -> {
                    getString(R.string.ujet_loading_state_common)
                }
            }
            title.text = loadingText
            UjetViewStyler.overrideTypeface(ujetStyle, title)
            UjetViewStyler.stylePrimaryText(ujetStyle, title)
        }
        // Chat, website and email get the plain primary background colour; the others go through
        // the full fragment background styling.
        if (channelType == ChannelType.ChannelChat ||
            channelType == ChannelType.ChannelRedirectionWebsite ||
            channelType == ChannelType.ChannelEmail
        ) {
            view.setBackgroundColor(ujetStyle.primaryBackgroundColor)
        } else {
            UjetViewStyler.styleFragmentBackground(ujetStyle, view)
        }

        // Lets the menu items show in the Toolbar.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)

        // Example: ChannelVoiceMail maps to the call title and ChannelNone to the support title;
        // the result is uppercased with the default locale below.
        val toolbarTitle = when (channelType) {
            ChannelType.ChannelChat -> getString(R.string.ujet_chat_title)
            ChannelType.ChannelCall, ChannelType.ChannelVoiceMail ->
                getString(R.string.ujet_common_call)
            ChannelType.ChannelEmail -> getString(R.string.ujet_channel_menu_email)
            else -> getString(R.string.ujet_common_support)
        }

        // The action bar is only touched when the host implements ActionBarHost; otherwise the
        // title and up button are left as the host set them.
        if (isAdded) {
            var activity = activity
            val ezActionBarHost = activity as? ActionBarHost
            activity = if (ezActionBarHost != null) activity as AppCompatActivity else null
            if (activity != null) {
                val ab = activity.supportActionBar
                if (ab != null) {
                    ab.title = toolbarTitle.uppercase(Locale.getDefault())
                }
                val ab1 = activity.supportActionBar
                if (ab1 != null) {
                    ab1.setDisplayHomeAsUpEnabled(true)
                }
            }
        }
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Replace the default Toolbar menu with the chat or exit menu.
        menu.clear()
        // The chat menu's first item stays disabled while this screen is showing; every other
        // channel gets the exit menu.
        if (channelType == ChannelType.ChannelChat) {
            inflater.inflate(R.menu.ujet_menu_chat, menu)
            menu.getItem(0).isEnabled = false
        } else inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The exit item closes the whole host activity, not just this fragment.
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            val activity: Activity? = activity
            activity?.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the browser opened by logEvent closes the screen rather than running the
        // menu flow again.
        if (externalLinkOpened) {
            finish()
        } else {
            var activity = activity
            val ujetActionBarHost = activity as? ActionBarHost
            activity = if (ujetActionBarHost != null) activity as AppCompatActivity else null
            // Hides the action bar for the call channel; onPause shows it again, so the two must
            // stay paired.
            if (channelType == ChannelType.ChannelCall && activity != null && activity.supportActionBar != null) {
                val ab = activity.supportActionBar
                ab?.hide()
            }
            // Runs on every resume, so each return to the foreground restarts the presenter.
            presenter?.start()
        }
    }

    /**
     * Opens PsaFragment for the given channel and menu id, with no voicemail reason.
     */
    override fun showAction(channelType: ChannelType, menuId: Int) {
        val psaFragment = PsaFragment()
        val args = Bundle()
        args.putString("psa_channel_type", channelType.name)
        args.putInt("psa_menu_id", menuId)
        args.putString("psa_voice_mail_reason", null)
        psaFragment.arguments = args
        FragmentUtils.replaceFragment(this, psaFragment, "PSA Fragment")
    }

    /**
     * Alert with request code 1000 and TAG as result key; a positive result makes onResultReceived
     * finish the host.
     */
    override fun hideCallControls() {
        val message = getString(R.string.ujet_menu_disabled)
        if (isAdded) {
            val alertDialogFragment = AlertDialogFragment.AlertDialogFactory
                .newInstance(1000, TAG, message, true)

            alertDialogFragment.show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    /**
     * Same alert as hideCallControls with a connectivity message; onFinished calls this when the
     * VoIP check fails and no fallback is enabled.
     */
    override fun onHangUp() {
        val message = getString(R.string.ujet_error_insufficient_data_connectivity)
        if (isAdded) {
            val alertDialogFragment = AlertDialogFragment.AlertDialogFactory
                .newInstance(1000, TAG, message, true)

            alertDialogFragment.show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    /**
     * Asks for recording consent with request code 1007; the answer is handled in
     * onResultReceived, which saves a status and then calls showLoading.
     */
    override fun showCallControls() {
        val activity = activity ?: return
        if (!isAdded) return
        // The HTML string is parsed and then flattened with toString, so markup is dropped and
        // only its text reaches the dialog.
        @Suppress("DEPRECATION")
        val message =
            Html.fromHtml(
                getString(
                    R.string.ujet_ask_to_record_description,
                    AppInfo.getAppName(activity.applicationContext)
                )
            )
        val title = getString(R.string.ujet_channel_title)
        val yesText = getString(R.string.ujet_common_yes)
        val noText = getString(R.string.ujet_common_no)
        val confirmationDialogFragment = ConfirmationDialogFragment.newInstance(
            1007, TAG, title,
            message.toString(), yesText, noText
        )
        confirmationDialogFragment.show(parentFragmentManager, CONFIRMATION_DIALOG_TAG)
    }

    /**
     * Records a scheduled_call deflection only for a non-empty type, then either relaunches into
     * the schedule picker activity or swaps the picker fragment into this screen.
     */
    override fun setMuted(deflectionType: String?, launchActivity: Boolean) {
        if (!deflectionType.isNullOrEmpty()) {
            // Content is null, so trackDeflectionEvent reports the deflection type itself rather
            // than over_capacity.
            trackDeflectionEvent(deflectionType, "scheduled_call", null)
        }
        if (launchActivity) {
            val activity = activity ?: return
            if (!isAdded) return
            // finish only marks the activity to close; it is still usable as the context for the
            // following startActivity.
            activity.finish()
            val intent = Intent(
                activity,
                UjetScheduleTimePickerActivity::class.java
            )
            intent.putExtra("schedule_call_deflection_type", deflectionType)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            activity.startActivity(intent)
        } else {
            val fragment = ScheduleTimePickerFragment()
            val args = Bundle()
            args.putString("schedule_call_deflection_type", deflectionType)
            fragment.arguments = args
            FragmentUtils.replaceFragment(this, fragment, "ScheduleTimePickerFragment")
        }
    }

    /**
     * Always uses the manual_redirection event type and hides the skip button; a non-empty number
     * makes trackDeflectionEvent report over_capacity with the number.
     */
    override fun showAgentName(staticNumber: String?) {
        val deflectionType = CallType.InAppIvrCall
        val deflectionContentType = "phone"
        val deflectionEventType = "manual_redirection"
        trackDeflectionEvent(deflectionEventType, deflectionContentType, staticNumber)
        val args = Bundle()
        args.putString(
            "call_create_type",
            deflectionType.name
        )
        args.putString("ivr_phone_number", staticNumber)
        args.putBoolean("skip_button_visibility", false)
        args.putString("phone_deflection_type", deflectionEventType)
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = args

        FragmentUtils.replaceFragment(this, fragment, "PhoneNumberInputFragment")
    }

    /**
     * Same as showAgentName, but the caller supplies the deflection type and skip button
     * visibility.
     */
    override fun showPhoneNumberInput(
        phoneNumber: String?,
        skipButtonVisible: Boolean,
        deflectionType: String?
    ) {
        val callCreateType = CallType.InAppIvrCall
        trackDeflectionEvent(deflectionType, "phone", phoneNumber)
        val args = Bundle()
        args.putString(
            "call_create_type",
            callCreateType.name
        )
        args.putString("ivr_phone_number", phoneNumber)
        args.putBoolean("skip_button_visibility", skipButtonVisible)
        args.putString("phone_deflection_type", deflectionType)
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = args

        FragmentUtils.replaceFragment(this, fragment, "PhoneNumberInputFragment")
    }

    /**
     * Shows the text in a MessageFragment with no title, through the variant that also clears the
     * back stack.
     */
    override fun showSubtitle(menuData: String) {
        val messageFragment = MessageFragment()
        val args = Bundle()
        args.putString("title", null)
        args.putString("message", menuData)
        messageFragment.arguments = args

        FragmentUtils.replaceFragmentAndClearBackStack(
            this,
            messageFragment,
            "MessageFragment"
        )
    }

    /**
     * Only a UjetActivity host with a VoIP availability object gets the listener; otherwise
     * onFinished is never called from here.
     */
    override fun showRingingState() {
        // Register for the end of the VoIP availability check of the hosting activity.
        val activity = activity
        val availabilityUtil = if (activity is UjetActivity) activity.voipAvailability else null
        if (availabilityUtil != null) {
            availabilityUtil.listener = this@LoadingStateFragment
        }
    }

    /**
     * The manual redirection is reported before startActivity, so it is sent even when no app can
     * open the URL.
     */
    override fun logEvent(deflectedUrl: String, deflectionType: String?) {
        val activity = activity ?: return
        if (!isAdded) return
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(deflectedUrl)
        )
        try {
            SessionManager.createCallManager(activity)
                .reportManualRedirection(deflectedUrl, deflectionType)
            startActivity(intent)
            externalLinkOpened = true
        } catch (ex: ActivityNotFoundException) {
            // On failure externalLinkOpened stays false, so the next resume runs the presenter
            // again.
            Toast.makeText(activity, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
            Logger2.debug("Invalid url configured in external deflection link")
        }
    }

    /**
     * Unlike logEvent, this reports nothing and finishes the host at once after opening the URL.
     */
    override fun showTitle(deflectedUrl: String) {
        // A URL that nothing can open shows a toast instead of leaving the screen.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(deflectedUrl)
                )
            )
            finish()
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
            Logger2.debug("Invalid url configured in external deflection link")
        }
    }

    /**
     * Restores the action bar that onResume hid for calls, before the superclass pause.
     */
    override fun onPause() {
        var activity = activity
        val ezActionBarHost = activity as? ActionBarHost
        activity = if (ezActionBarHost != null) activity as AppCompatActivity else null
        if (channelType == ChannelType.ChannelCall && activity != null && activity.supportActionBar != null) {
            val ab = activity.supportActionBar
            ab?.show()
        }
        super.onPause()
    }

    /**
     * Closes the host, reports a voicemail deflection when a reason is given, then hands the menu
     * id and reason to UjetCallService.
     */
    override fun showErrorMessage(menuId: Int, reason: String?) {
        val activity = activity ?: return
        if (!isAdded) return
        activity.finish()
        if (!reason.isNullOrEmpty()) {
            SessionManager.createCallManager(activity).reportDeflection(reason, "voicemail")
        }
        UjetCallService.start(activity, menuId, reason, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 2 resumes a recording for the current menu and code 1 routes it; either one only
        // proceeds if audio permission is now held, otherwise nothing happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 2: audio permission asked for recording, 1: asked for the call
        if (requestCode == 2 &&
            PermissionUtils.hasAudioPermissions(activity)
        ) {
            val menu = presenter?.currentMenu ?: return
            presenter?.startRecording(menu.id, "temporary_redirection")
        } else if (requestCode == 1 &&
            PermissionUtils.hasAudioPermissions(activity)
        ) {
            val menu = presenter?.currentMenu ?: return
            presenter?.routeMenu(menu)
        }
    }

    /**
     * Reads the menu id and voicemail reason from the internal_data preferences; a missing id
     * becomes Int.MIN_VALUE and is passed on unchanged, then it continues as showErrorMessage
     * does.
     */
    override fun showLoading() {
        val activity = activity ?: return
        if (!isAdded) return
        val sharedPreferences = activity.applicationContext.getSharedPreferences(
            "co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE
        )
        val menuId = sharedPreferences.getInt("menu_id", Int.MIN_VALUE)
        val voiceMailReason = sharedPreferences.getString(
            "voice_mail_reason", null
        )

        val act = this.activity ?: return
        if (!isAdded) return
        act.finish()
        if (!voiceMailReason.isNullOrEmpty()) {
            SessionManager.createCallManager(act).reportDeflection(voiceMailReason, "voicemail")
        }
        UjetCallService.start(act, menuId, voiceMailReason, false)
    }

    /**
     * The result of this request arrives in onRequestPermissionsResult with code 1, which routes
     * the current menu.
     */
    override fun showCallEnded() {
        PermissionUtils.requestAudioPermissions(
            this,
            1
        )
    }

    /**
     * Sends up to two analytics events, closes the host, then hands off to an email client; for
     * example subject Billing becomes [Billing] inside the localized subject string.
     */
    override fun showDialog(to: String, subject: String, deflectionType: String?) {
        val activity = activity ?: return
        val fragmentActivity = this.activity
        if (fragmentActivity != null && isAdded) {
            // The deflection event is only sent when a deflection type is given
            if (!deflectionType.isNullOrEmpty()) {
                val callManger = SessionManager.createCallManager(fragmentActivity)
                callManger.subscribe()
                val channelId = callManger.channelId
                // Each event needs a channel id and a positive call id; when either is missing it
                // is skipped without notice.
                if (channelId != null) {
                    val callId = callManger.callId
                    if (callId > 0) {
                        val event = AnalyticsEvent.deflectedToEmail(channelId, deflectionType, to, callId)
                        callManger.sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(event)))
                    }
                }
            }

            // The emailSelected event is sent whether or not a deflection type was given.
            val callManger1: RedirectionTracker = SessionManager.createCallManager(fragmentActivity)
            callManger1.subscribe()
            val channelIdEmail = callManger1.channelId
            if (channelIdEmail != null) {
                val callId1 = callManger1.callId
                if (callId1 > 0) {
                    val event = AnalyticsEvent.emailSelected(
                        callId1,
                        channelIdEmail,
                        to,
                        deflectionType,
                        callManger1.pending
                    )
                    callManger1.sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(event)))
                }
            }
        }
        // Runs even when the fragment is not added, since only the analytics block checks isAdded.
        activity.finish()

        val subjectDesc = getString(
            R.string.ujet_email_subject,
            String.format("[%s]", subject)
        )
        EmailIntentHelper.sendEmail(activity, to, subjectDesc)
    }

    /**
     * Restarts the host by finishing it and starting its own intent again.
     */
    override fun dismissDialog() {
        val activity = activity ?: return
        val intent = activity.intent
        activity.finish()
        startActivity(intent)
    }

    /**
     * True when at least one installed activity handles ACTION_SEND with the message/rfc822 type;
     * false when detached.
     */
    override fun isVideoEnabled(): Boolean {
        val activity = activity ?: return false
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        return activity.packageManager.queryIntentActivities(intent, 0).size > 0
    }

    /**
     * Returns whether audio permission is held; false when detached.
     */
    override fun isSpeakerOn(): Boolean {
        return activity != null && PermissionUtils.hasAudioPermissions(activity)
    }

    /**
     * Same audio permission check as isSpeakerOn.
     */
    override fun isOnHold(): Boolean {
        return activity != null && PermissionUtils.hasAudioPermissions(activity)
    }

    /**
     * Reports whether the host's VoIP check has finished; true when the host is not a UjetActivity
     * or has none.
     */
    override fun isMuted(): Boolean {
        val activity = activity
        val availabilityUtil = if (activity is UjetActivity) activity.voipAvailability else null
        return availabilityUtil?.finished ?: true
    }

    /**
     * Defaults to true without a UjetActivity host, so onFinished then takes the instant call
     * path.
     */
    override fun isWithinRange(sensitivity: Double): Boolean {
        val activity = activity
        val availabilityUtil = if (activity is UjetActivity) activity.voipAvailability else null
        return availabilityUtil?.isTestNeeded(sensitivity) ?: true
    }

    /**
     * Presenter-side code checks this before acting on the view.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * Listens on the parent fragment manager under TAG, the same key the alert and confirmation
     * dialogs are created with.
     */
    fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener(
            TAG,
            this
        ) { requestKey: String, result: Bundle ->
            onResultReceived(
                this@LoadingStateFragment,
                requestKey,
                result
            )
        }
    }

    /**
     * Stores the menu id and reason that showLoading reads back after the recording choice.
     */
    override fun showWarning(menuId: Int, voiceMailReason: String?) {
        val activity = activity ?: return
        if (!isAdded) return
        InternalDataPrefs.saveMenuData(menuId, activity.applicationContext, voiceMailReason)
    }

    /**
     * The result arrives with code 2 and starts recording with the temporary_redirection reason.
     */
    override fun showCallConnected() {
        PermissionUtils.requestAudioPermissions(
            this,
            2
        )
    }

    override fun showCallAnswered() {
        Toast.makeText(activity, R.string.ujet_error_no_email_client, Toast.LENGTH_LONG).show()
    }

    /**
     * Closes the host activity; does nothing when detached.
     */
    override fun finish() {
        activity?.finish()
    }

    /**
     * Receives one of the three recording status keys built in onResultReceived.
     */
    override fun showMessage(recordingPermissionStatus: String) {
        val activity = activity ?: return
        if (!isAdded) return
        InternalDataPrefs.saveRecordingPermissionStatus(activity.applicationContext, recordingPermissionStatus)
    }

    /**
     * Opens PsaFragment for the email channel with the address and deflection type.
     */
    override fun logInfo(
        contactChannel: String,
        deflectionType: String?
    ) {
        val channelType = ChannelType.ChannelEmail
        val args = Bundle()
        args.putString("psa_channel_type", channelType.name)
        args.putString("psa_email", contactChannel)
        val psaFragment = PsaFragment()
        args.putString("psa_deflection_type", deflectionType)
        psaFragment.arguments = args
        FragmentUtils.replaceFragment(this, psaFragment, "PSA Fragment")
    }

    /**
     * A non-empty content reports over_capacity with that content, ignoring deflectionType; e.g. a
     * phone number gives over_capacity/phone/number, while setMuted with type x gives
     * x/scheduled_call.
     */
    fun trackDeflectionEvent(
        deflectionType: String?,
        deflectionContentType: String,
        deflectionContent: String?
    ) {
        val activityReference = activity ?: return
        if (!isAdded) return
        if (!deflectionContent.isNullOrEmpty()) {
            val callManager = SessionManager.createCallManager(activityReference)
            val noCapacity = "over_capacity"
            callManager.reportDeflection(noCapacity, deflectionContentType, deflectionContent)
        } else {
            val callManager =
                SessionManager.createCallManager(activityReference)
            callManager.reportDeflection(deflectionType, deflectionContentType)
        }
    }

    override fun showStatusCode(menuId: Int) {
        val activity = activity ?: return
        if (!isAdded) return
        activity.finish()
        val intent = Intent(activity, UjetChatService::class.java)
        intent.putExtra("menu_id", menuId)
        ContextCompat.startForegroundService(
            activity, intent
        )
    }

    /**
     * Sends the same events as showDialog but keeps the host open and shows EmailFragment in
     * place, marked as not deflected from a call.
     */
    override fun showEmailForm(email: String, deflectionType: String?) {
        val activity = activity
        if (activity != null && isAdded) {
            // The deflection event is only sent when a deflection type is given
            if (!deflectionType.isNullOrEmpty()) {
                val callManger = SessionManager.createCallManager(activity)
                callManger.subscribe()
                val channelId = callManger.channelId
                if (channelId != null) {
                    val callId = callManger.callId
                    if (callId > 0) {
                        val event = AnalyticsEvent.deflectedToEmail(channelId, deflectionType, email, callId)
                        callManger.sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(event)))
                    }
                }
            }

            val callManger1: RedirectionTracker = SessionManager.createCallManager(activity)
            callManger1.subscribe()
            val channelIdEmail = callManger1.channelId
            if (channelIdEmail != null) {
                val callId1 = callManger1.callId
                if (callId1 > 0) {
                    val event = AnalyticsEvent.emailSelected(
                        callId1,
                        channelIdEmail,
                        email,
                        deflectionType,
                        callManger1.pending
                    )
                    callManger1.sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(event)))
                }
            }
        }
        // Reached even when the fragment is detached, because only the analytics block is guarded.
        val emailFragment = EmailFragment()
        val args = Bundle()
        args.putString("customer_email", email)
        args.putString("email_deflection_type", deflectionType)
        args.putBoolean("deflected_from_call", false)
        emailFragment.arguments = args
        FragmentUtils.replaceFragment(this, emailFragment, "EmailFragment")
    }

    /**
     * Chooses what follows the VoIP check: a failed range test substitutes enabled channels when
     * sensitivity fallback is on, or shows the hang-up alert; otherwise pre-session settings are
     * applied and an instant call starts.
     */
    override fun onFinished() {
        val presenter = presenter
        if (presenter == null || !presenter.view.isActive()) return
        if (!presenter.view.isWithinRange(presenter.fallbackSensitivity)) {
            if (presenter.sensitivityEnabled) {
                // Any missing menu, channel list or enabled channel set stops here without a call
                // or message.
                val parentMenu = presenter.currentMenu ?: return
                val channels = parentMenu.channels ?: return
                val substituteChannels =
                    channels.getEnabledChannels(presenter.company) ?: return
                presenter.substituteVoipCall(substituteChannels)
            } else {
                presenter.view.onHangUp()
            }
        } else {
            val parentMenu = presenter.currentMenu ?: return
            val channel = parentMenu.channels?.getVoiceCallChannel()
            val preSessionSettings: PreSessionSmartActionSetting? =
                parentMenu.sdkMenuSetting.preSessionSmartAction
            if (preSessionSettings != null) {
                SmartActionManager.applyPreSessionSettings(preSessionSettings)
                SmartActionManager.updatePreSessionStatuses(preSessionSettings)
                SmartActionManager.photoRequestShown = preSessionSettings.isSkipEnabled
                // Eligibility is judged for the menu and its voice call channel, which may be
                // null.
                presenter.smartActionEnabled = preSessionSettings.isPsaEligible(parentMenu, channel)
            }
            presenter.startInstantCall(parentMenu)
        }
    }

    companion object {
        /**
         * Serves as both the fragment result key and the requester tag passed to dialogs.
         */
        const val TAG = "LoadingStateFragment"
        private const val CONFIRMATION_DIALOG_TAG = "Confirmation Dialog Fragment"
        const val DEFAULT_STATE = 0

        /**
         * Ignores other keys; 1000 finishes on OK, and 1007 maps the button pressed and
         * recordingAskUser to a status, e.g. first button without asking gives
         * recording_permission_not_asked, then saves it and calls showLoading.
         */
        private fun onResultReceived(fragment: LoadingStateFragment, requestKey: String, result: Bundle) {
            if (TAG == requestKey) {
                // Missing entries read as 0, which matches no case, so such results are ignored.
                val requestCode = result.getInt("request_code")
                val resultCode = result.getInt("result_code")
                when (requestCode) {
                    // Alert dialog
                    1000 -> {
                        if (resultCode == Activity.RESULT_OK) {
                            val presenter: MenuPresenter = fragment.presenter ?: return
                            if (!presenter.view.isActive()) return
                            presenter.view.finish()
                        }
                    }
                    // Recording confirmation dialog
                    1007 -> {
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                val presenter = fragment.presenter ?: return
                                if (!presenter.view.isActive()) return
                                val key = if (result.getBoolean(
                                        "extras_first_button_clicked",
                                        false
                                    )
                                ) {
                                    if (presenter.recordingAskUser) {
                                        "recording_permission_granted"
                                    } else {
                                        "recording_permission_not_asked"
                                    }
                                } else if (result.getBoolean(
                                        "extras_second_button_clicked",
                                        false
                                    )
                                ) {
                                    if (presenter.recordingAskUser) {
                                        "recording_permission_denied"
                                    } else {
                                        "recording_permission_not_asked"
                                    }
                                } else {
                                    // Neither button flag set means no choice was made, so nothing
                                    // is saved and the flow does not continue.
                                    return
                                }
                                presenter.view.showMessage(key)
                                presenter.view.showLoading()
                            }
                            Activity.RESULT_CANCELED -> {
                                // Cancelling the recording dialog closes the host.
                                fragment.finish()
                            }
                        }
                    }
                }
            }
        }
    }
}
