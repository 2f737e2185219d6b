/*
 * Routes a chosen support menu and contact channel to its next step: a fragment swap inside the
 * same container, an outside intent such as an email client or browser, or the foreground call or
 * chat service. The owning screen calls start with a listener; start registers the fragment-result
 * and permission callbacks and runs two use cases whose callbacks receive this router.
 * handleChannel and handleRedirection then act on the user's choice, while the dialog and
 * permission callbacks read the selection and flags those methods left behind. onResume and
 * onPause bracket network monitoring, and stop drops pending delayed work and the listener.
 */
package co.lorbemex.android

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.channel.ChannelFragment
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.MenuContactOption
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds both a fragment and its activity. Nearly every action reaches the activity through
 * getActivity, so once the fragment is null or detached most routes quietly do nothing. Code that
 * casts fragment to UjetBaseFragment needs it to be non-null and of that type, or the cast throws.
 */
class ChannelRouter(
    val fragment: Fragment?,
    fragmentActivity: FragmentActivity?,
    private val configuration: UjetConfig,
    private val ujetContext: SessionStore,
    private val localRepository: LocalRepository,
    private val uploadRepository: MediaUploadRepository,
    private val getCompany: LoginInteractor,
    private val apiManager: UjetApiClient,
    private val useCaseHandler: UseCaseExecutor,
    private val getMenus: MenuLoadTask,
    private val getMenuPath: MenuPathUseCase,
    private val getSelectedMenu: MenuCommandHandler,
    private val chooseLanguage: StartChatAction,
    private val deflectedEventManager: RedirectionTracker,
) {
    /**
     * Kept private so callers go through getActivity, which adds the attached-fragment check.
     * onResume, onPause and handleBackPress read this field directly and still reach the activity
     * while the fragment is detached.
     */
    private val activity = fragmentActivity
    /**
     * Read by openCallScreen through isOffline. Its monitoring is started in onResume and
     * handleBackPress and stopped in onPause.
     */
    val connectivityChecker = NetworkMonitor()
    /**
     * Bound to the main looper, so posted work runs on the UI thread. Its only delayed work here
     * is the external-link expiry. stop and handleBackPress clear everything queued on it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned only by registerResultListeners, and only once that method finds a fragment with a
     * tag. requestRecordPermission launches it, so calling that before start (or with no fragment
     * tag) throws because the lateinit property was never set.
     */
    lateinit var permissionResultLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Receives onComplete for finished steps and onResult for fragment results this router does
     * not handle. stop sets it to null, and every call site uses a safe call, so later events are
     * dropped.
     */
    var listener: ChannelRouterListener? = null

    /**
     * handleChannel stores menu, channel and path here so onPermissionsResult can replay the same
     * choice once audio permission arrives. handleRedirection sets only the menu.
     */
    var selectedMenu: Menu? = null
    var selectedChannel: Channel? = null
    /**
     * The menu path settings for the current choice. Null means no enhanced email, no direct-PSTN
     * setting and the configured fallback phone number.
     */
    var selectedMenuPath: CompanySettings? = null
    /**
     * When true, leaving the flow finishes the whole activity instead of popping one fragment. It
     * also sends a scheduled call to its own activity, and lets a cancelled ask-to-record dialog
     * close the screen when only one channel is shown.
     */
    var allowBackNavigation = false
    /**
     * Only together with isSingleExternalLink does the second button of the external-link dialog
     * finish the activity. With either one false, that button falls through to
     * listener.onComplete.
     */
    var shouldFinishOnReturn = false
    var isSingleExternalLink = false

    /**
     * Set in handleChannel from the menu's pre-session setting. When a menu has no such setting,
     * the value from an earlier call is kept.
     */
    var isPsaEnabled = false
    /**
     * True only when the selected path reports email enhancement. A null path gives false.
     */
    var isEnhancedEmail = false
    /**
     * True only when the menu's primary channel id is exactly "record_ask_user". startCall then
     * asks before recording instead of opening the call screen at once.
     */
    var isAskToRecord = false
    var isFirstButtonAccepted = false
    /**
     * Set only after a deflection link's activity has started. handleBackPress then either
     * finishes or asks before leaving.
     */
    var externalLinkOpened = false
    /**
     * Flipped by the delayed runnable posted in openExternalLink. If that runnable is removed
     * before it fires, this stays false.
     */
    var externalLinkExpired = false
    /**
     * Set by a voicemail-type redirection before the permission check. A later granted permission
     * result then starts the redirection call rather than replaying handleChannel.
     */
    var temporaryRedirectPending = false
    /**
     * Set after the email chooser is launched. A back press on the PSA screen then tears down the
     * PSA state and finishes, instead of reporting completion.
     */
    var emailChooserOpened = false

    /**
     * Returns null whenever the fragment is missing or not added. This guards against starting
     * activities, showing toasts or finishing from a fragment that has left the screen.
     */
    fun getActivity(): Activity? {
        if (fragment == null || !fragment.isAdded) {
            return null
        }
        return activity
    }

    /**
     * The permission map is not consulted; the result is decided by re-checking audio permission
     * through PermissionUtils. With permission, the pending redirection call or the stored channel
     * choice proceeds. Without it, the language use case runs, a toast explains the denial, and a
     * single-channel ChannelFragment leaves the screen.
     */
    fun onPermissionsResult(permissions: Map<String, Boolean>) {
        val context = getActivity()?.applicationContext ?: return
        Logger2.debug("permission result")
        if (PermissionUtils.hasAudioPermissions(context)) {
            // Saves the menu id with the "temporary_redirection" reason before starting the call.
            // startCall treats any non-null reason as a voicemail call and goes straight to
            // openCallScreen.
            if (temporaryRedirectPending) {
                selectedMenu?.let { selectedMenu ->
                    val menuId = selectedMenu.getId()
                    getActivity()?.let {
                        InternalDataPrefs.saveMenuData(menuId, it.applicationContext, "temporary_redirection")
                    }
                    startCall(menuId, "temporary_redirection")
                }
            } else {
                if (selectedMenu != null && selectedChannel != null) {
                    // Replays the whole of handleChannel with the stored choice. Flags are
                    // re-derived, the menu load runs again and the channel's branch now passes its
                    // permission check.
                    handleChannel(selectedMenu!!, selectedChannel!!, selectedMenuPath)
                } else {
                    Logger2.warning("onCallPermissionsGranted() called while selectedMenu=$selectedMenu, selectedChannel=$selectedChannel")
                }
            }
        } else {
            // Returns before anything else if the fragment detached while the system permission
            // dialog was up.
            val activity = getActivity() ?: return
            useCaseHandler.executeWithCallback(
                chooseLanguage,
                StartChatAction.EmptyParams(),
                FunctionTaskCallback(LanguageChangeHandler(this), NoOpUnitAction2)
            )
            Toast.makeText(activity, R.string.ujet_error_ujet_audio_permission_denied_android, Toast.LENGTH_LONG).show()
            if (fragment is ChannelFragment) {
                // Counts enabled channels against the stored path, unlike hasSingleChannel(),
                // which passes null and also checks the config flag. A redirect counts as single
                // too. For example, a menu with a redirect and three enabled channels still leaves
                // the screen.
                val hasSingleChannel = (selectedMenu?.getChannels()?.getEnabledChannels(selectedMenuPath)?.size == 1) ||
                    selectedMenu?.getRedirect() != null
                if (hasSingleChannel) {
                    // With back navigation allowed, the activity closes; otherwise only this
                    // fragment is popped, returning to the previous screen.
                    if (allowBackNavigation) {
                        finishActivity()
                    } else {
                        fragment?.parentFragmentManager?.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Finishes only while the fragment is attached; otherwise nothing happens.
     */
    private fun finishActivity() {
        getActivity()?.finish() ?: return
    }

    /**
     * Builds a send-multiple email intent addressed to the email stored in the app config. It
     * returns null when the fragment is detached or no email is configured. Every call also
     * records the deflection events for that address, so each intent built is reported.
     */
    private fun createEmailIntent(attachments: ArrayList<Uri>, isSelector: Boolean): Intent? {
        getActivity()?.let { activity ->
            val context = activity.applicationContext
            val email = context.getEmailFromConfig()
            val emailTitle = context.getEmailTitleFromConfig()
            val deflectionType = context.getDeflectionTypeFromConfig()
            email?.let {
                recordDeflectionEvent(it, deflectionType)

                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    setData(Uri.parse("mailto:"))
                }
                val sendMultipleIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                sendMultipleIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                // The body starts with the text attachment, then a separator, then the verified or
                // unverified notice chosen by the verification smart action.
                var message = "${ServiceLocator.get(TextAttachment::class.java).text}<br/> <br/> ------- <br/>"
                message += activity.getString(
                    if (ServiceLocator.get(VerificationSmartAction::class.java).verified)
                        R.string.ujet_psa_email_message_verified
                    else
                        R.string.ujet_psa_email_message_unverified
                )
                if (message.isNotEmpty()) {
                    val fullMessage = message + EmailIntentHelper.buildEmailBody(activity)
                    // The same HTML goes out twice: parsed to styled text for EXTRA_TEXT, and raw
                    // for EXTRA_HTML_TEXT, for clients that read either form.
                    sendMultipleIntent.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(fullMessage, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    sendMultipleIntent.putExtra(Intent.EXTRA_HTML_TEXT, message + EmailIntentHelper.buildEmailBody(activity))
                }

                // The subject is added only for a non-empty title, wrapped in brackets before
                // formatting. For example, a title of Billing becomes the argument "[Billing]".
                if (!emailTitle.isNullOrEmpty()) {
                    sendMultipleIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.ujet_email_subject, "[${emailTitle}]")
                    )
                }

                if (isSelector) {
                    sendMultipleIntent.selector = emailIntent
                } else {
                    sendMultipleIntent.type = "*/*"
                }

                // Attachments are added only when at least one exists; an empty list leaves
                // EXTRA_STREAM unset.
                if (attachments.isNotEmpty()) {
                    sendMultipleIntent.putExtra(Intent.EXTRA_STREAM, attachments)
                }

                return sendMultipleIntent
            }
        }
        return null
    }

    /**
     * Chooses among three email routes by flag, checked in this order: the PSA screen, the
     * enhanced EmailFragment, or a plain email intent. The PSA check comes first, so with both
     * flags set the PSA screen wins. The fragment must be a UjetBaseFragment or the cast throws.
     */
    fun openEmailChannel(email: String, emailTitle: String?, deflectionType: String?) {
        // Set before branching so whichever route runs sees the email channel type.
        SmartActionManager.channelType = ChannelType.ChannelEmail
        val activity = fragment as UjetBaseFragment
        if (isPsaEnabled) {
            // The email, title and deflection type go to the PSA screen as arguments, so that
            // screen can finish the email step later.
            var psaFragment = PsaFragment()
            val bundle = Bundle()
            bundle.putString("psa_channel_type", "ChannelEmail")
            bundle.putString("psa_email", email)
            bundle.putString("psa_deflection_type", deflectionType)
            bundle.putString("psa_email_title", emailTitle)
            psaFragment.arguments = bundle
            // The swap happens only while attached. commitAllowingStateLoss lets the commit go
            // through even after state is saved, and the back-stack entry named by this fragment's
            // tag lets back return here.
            if (activity.isAdded) {
                val fragmentManager = activity.parentFragmentManager
                fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, psaFragment, "PSA Fragment")
                    .addToBackStack(activity.tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss()
            }
        } else if (isEnhancedEmail) {
            Logger2.debug("start enhanced email support")
            // The enhanced route records the deflection itself before swapping.
            // "deflected_from_call" is false because this path starts from the channel list.
            recordDeflectionEvent(email, deflectionType)
            FragmentUtils.replaceFragment(
                activity,
                EmailFragment().apply {
                    arguments = Bundle().apply {
                        putString("customer_email", email)
                        putString("email_deflection_type", deflectionType)
                        putBoolean("deflected_from_call", false)
                    }
                },
                "EmailFragment"
            )
        } else {
            sendEmail(email, emailTitle, deflectionType)
        }
    }

    /**
     * Records the deflection, formats the bracketed title into the subject string and hands off to
     * EmailIntentHelper. It returns early when detached.
     */
    fun sendEmail(email: String, emailTitle: String?, deflectionType: String?) {
        val activity = getActivity() ?: return
        recordDeflectionEvent(email, deflectionType)
        val title = activity.getString(R.string.ujet_email_subject, String.format("[%s]", emailTitle))
        EmailIntentHelper.sendEmail(activity, email, title)
    }

    /**
     * Turns a menu choice into a started call, unless the device is offline.
     */
    private fun openCallScreen(menuId: Int, voiceMailReason: String?) {
        val activity = getActivity() ?: return
        // While offline, the call is not started. A NETWORK_ERROR is dispatched through the shared
        // SharedPrefsCompanyRepository instead.
        if (connectivityChecker.isOffline) {
            val ujetErrorCallback = UjetInternal.ujetErrorCallback
            val ujetErrorListener = UjetInternal.ujetErrorListener
            val uson = Uson.getInstance()
            // Reuses the repository from the shared weak reference when it has not been collected.
            // Otherwise it creates a new one and publishes it, so later offline errors share a
            // single instance while it stays reachable.
            var errorPresenter = SharedPrefsCompanyRepository.instanceRef?.get()
            if (errorPresenter == null) {
                errorPresenter = SharedPrefsCompanyRepository(activity, uson)
                SharedPrefsCompanyRepository.instanceRef = WeakReference(errorPresenter)
            }
            ErrorDispatcher(ujetErrorCallback, ujetErrorListener, activity, errorPresenter)
                .handleError(UjetErrorCode.NETWORK_ERROR.errorCode)
        } else {
            // The current screen finishes before the call service starts. A non-empty voicemail
            // reason is reported as a "voicemail" deflection first; the same reason is then passed
            // to the service.
            activity.finish()
            if (!voiceMailReason.isNullOrEmpty()) {
                SessionManager.createCallManager(activity).reportDeflection(voiceMailReason, "voicemail")
            }
            UjetCallService.start(activity, menuId, voiceMailReason, false)
        }
    }

    /**
     * The entry point the owning screen must call first. It stores the listener and registers the
     * result and permission callbacks before any route can need them. It then runs the company
     * load and the selected-menu lookup, each with a callback that holds this router.
     */
    fun start(delegate: ChannelRouterListener) {
        listener = delegate
        registerResultListeners()

        useCaseHandler.executeWithCallback(
            getCompany,
            LoginInteractor.LoadRequest(true, 0),
            CompanyCacheCallback(this)
        )
        // The lookup is keyed by the current session token held in the session store.
        useCaseHandler.executeWithCallback(
            getSelectedMenu,
            MenuCommandHandler.MenuIdPayload(ujetContext.sessionToken),
            RecordAskUserCallback(this)
        )
    }

    /**
     * True only when the menu has exactly one enabled channel (counted with no path) and the
     * config does not ask to show single channels. For example, one enabled channel with
     * showSingleChannelEnabled set yields false.
     */
    fun hasSingleChannel(): Boolean {
        return selectedMenu?.getChannels()?.getEnabledChannels(null)?.size == 1 &&
            configuration.showSingleChannelEnabled.not()
    }

    /**
     * Opens a deflection link in whatever app views its URI. The manual redirection is reported
     * just before the start attempt, so it is reported even when no app is found. On that failure
     * a toast is shown and neither link flag changes.
     */
    private fun openExternalLink(url: String, deflectionType: String?) {
        val context = getActivity() ?: return

        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            SessionManager.createCallManager(context).reportManualRedirection(url, deflectionType)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
            Logger2.info("Invalid url configured in external deflection link")
            return
        }

        // Marks the link opened and arms the expiry: after five minutes, externalLinkExpired
        // becomes true. A back press then finishes without asking.
        externalLinkOpened = true
        mainHandler.postDelayed({
            externalLinkExpired = true
        }, EXTERNAL_LINK_DEFLECTION_TIMEOUT_MS)
    }

    /** Network monitoring runs while the screen is resumed. */
    fun onResume() {
        this.activity?.let { connectivityChecker.startMonitoring(it) }
    }

    /**
     * Pairs with onResume so monitoring stops while the screen is not in front.
     */
    fun onPause() {
        this.activity?.let { connectivityChecker.stopMonitoring(it) }
    }

    /** Ends the router with its screen: pending timeouts are dropped and the listener released. */
    fun stop() {
        // A null token removes every callback and message queued on this handler, including the
        // external-link expiry.
        mainHandler.removeCallbacksAndMessages(null)
        listener = null
    }

    /**
     * Listens for dialog results under this fragment's own tag as the request key;
     * ConfirmationDialogFragment instances here are created with that tag. The fragment is the
     * lifecycle owner, so results are delivered only while it is at least started. Without a
     * fragment or tag it returns before registering anything, the permission launcher included.
     */
    fun registerResultListeners() {
        val fragment = fragment ?: return
        val fragmentTag = fragment.tag ?: return
        val fragmentManager = fragment.parentFragmentManager
        fragmentManager.setFragmentResultListener(fragmentTag, fragment) { requestKey, resultData ->
            if (fragmentTag != requestKey) {
                return@setFragmentResultListener
            }
            // 1004 is the request code of the ask-to-record dialog built in startCall, and 1009
            // the leave-confirmation dialog built in handleBackPress. Any other code is passed to
            // the listener unchanged.
            when (resultData.getInt("request_code")) {
                1004 -> {
                    val result = resultData.getInt("result_code")
                    when (result) {
                        Activity.RESULT_OK -> {
                            // The first button means recording is allowed and the second means it
                            // is refused. A result with neither flag does nothing.
                            if (resultData.getBoolean("extras_first_button_clicked", false)) {
                                onRecordingPermissionResult(true)
                            } else if (resultData.getBoolean("extras_second_button_clicked", false)) {
                                onRecordingPermissionResult(false)
                            }
                        }
                        Activity.RESULT_CANCELED -> {
                            // A cancelled ask-to-record dialog closes the screen only when back
                            // navigation is allowed and exactly one channel is shown; otherwise
                            // the user stays on the channel list.
                            if (allowBackNavigation && hasSingleChannel()) {
                                if (fragment.isAdded) {
                                    finishActivity()
                                }
                            }
                        }
                    }
                }
                1009 -> {
                    when (resultData.getInt("result_code")) {
                        Activity.RESULT_OK -> {
                            // The first button (yes) finishes the activity. The second finishes
                            // only when shouldFinishOnReturn and isSingleExternalLink are both
                            // true, and otherwise continues to onComplete. A cancel also reaches
                            // onComplete, while any other result code or no flag returns without
                            // it.
                            val firstButtonClicked =
                                resultData.getBoolean("extras_first_button_clicked", false)
                            if (firstButtonClicked) {
                                finishActivity()
                                return@setFragmentResultListener
                            } else {
                                val secondButtonClicked =
                                    resultData.getBoolean("extras_second_button_clicked", false)
                                if (secondButtonClicked) {
                                    if (shouldFinishOnReturn && isSingleExternalLink) {
                                        finishActivity()
                                        return@setFragmentResultListener
                                    }
                                } else return@setFragmentResultListener
                            }
                        }
                        Activity.RESULT_CANCELED -> {
                        }
                        else -> return@setFragmentResultListener
                    }
                    // Reached only by the second-button fall-through and by a cancel of the 1009
                    // dialog.
                    listener?.onComplete() ?: return@setFragmentResultListener
                }
                else -> listener?.onResult(requestKey, resultData)
            }
        }
        // The granted-permission map is forwarded unread; onPermissionsResult re-checks permission
        // state itself.
        permissionResultLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            onPermissionsResult(permissions)
        }
    }

    /**
     * Handles the back key in three cases. On the PSA screen, a launched email chooser means
     * tearing down PSA state and finishing; otherwise completion is reported. After an external
     * link, the user either leaves at once once the link expired, or is asked. In any other case
     * completion is reported. Network monitoring is restarted at the end in every case.
     */
    fun handleBackPress() {
        if (fragment is PsaFragment) {
            if (emailChooserOpened) {
                getActivity()?.let {
                    // Clears the stored PSA config, the ongoing-PSA flag, both Selected and
                    // Pending uploads and the smart-action state before finishing, so the next
                    // session starts empty.
                    PsaPreferences.clearConfig(it.applicationContext)
                    localRepository.setOngoingPsa(false)
                    uploadRepository.removeByStatus(MediaFile.Status.Selected)
                    uploadRepository.removeByStatus(MediaFile.Status.Pending)
                    SmartActionManager.clearSmartActionsState()
                    it.finish()
                }
            } else {
                listener?.onComplete()
            }
        } else if (externalLinkOpened) {
            // Clears any remaining pending timeouts.
            mainHandler.removeCallbacksAndMessages(null)

            // After the five-minute expiry the screen closes without a prompt. Before it, the 1009
            // dialog asks, and its answer is handled in registerResultListeners.
            if (externalLinkExpired) {
                finishActivity()
            } else {
                // Show confirm dialog
                val context = getActivity()
                val tag = fragment?.tag
                if (context != null && tag != null) {
                    val message = context.getString(R.string.ujet_external_deflection_link_message)
                    val yes = context.getString(R.string.ujet_common_yes)
                    val no = context.getString(R.string.ujet_common_no)
                    // Passes the prompt where startCall passes a title, with no description,
                    // followed by the yes and no labels. The request key is this fragment's tag so
                    // the result listener receives it.
                    ConfirmationDialogFragment.Factory.newInstance(
                        1009,
                        tag,
                        message,
                        null,
                        yes,
                        no
                    ).show(fragment!!.parentFragmentManager, "Confirmation Dialog Fragment")
                }
            }
        } else {
            listener?.onComplete()
        }
        this.activity?.let { connectivityChecker.startMonitoring(it) }
    }

    /**
     * Android 12 (API 31) made BLUETOOTH_CONNECT a runtime permission, so it is requested
     * alongside RECORD_AUDIO there. Older versions ask for audio only. The answer arrives in
     * onPermissionsResult.
     */
    private fun requestRecordPermission() {
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        else
            arrayOf(Manifest.permission.RECORD_AUDIO)
        permissionResultLauncher.launch(requiredPermissions)
    }

    fun onRecordingPermissionResult(isPermissionAllow: Boolean) {
        // If isAskToRecord is false, the status is "not asked" whatever button was pressed.
        val recordingPermissionStatus = when {
            isAskToRecord && isPermissionAllow -> "recording_permission_granted"
            isAskToRecord && !isPermissionAllow -> "recording_permission_denied"
            else -> "recording_permission_not_asked"
        }
        // The status is saved before the call screen opens, so whatever reads it finds the user's
        // answer already stored.
        getActivity()?.let {
            InternalDataPrefs.saveRecordingPermissionStatus(it.applicationContext, recordingPermissionStatus)
        }
        getActivity()?.let {
            val activityContext = it.applicationContext
            val sharedPreferences = activityContext.getSharedPreferences(
                "co.lorbemex.android.preferences.app.internal_data",
                Context.MODE_PRIVATE
            )
            // Reads back the menu id and voicemail reason from the internal-data preferences file
            // by name. A missing id yields Int.MIN_VALUE and a missing reason yields null, and
            // both are passed to openCallScreen as they are.
            val menuId = sharedPreferences.getInt("menu_id", Int.MIN_VALUE)
            val voiceMailReason = sharedPreferences.getString("voice_mail_reason", null)
            openCallScreen(menuId, voiceMailReason)
        }
    }

    /**
     * Acts on a menu's redirect option instead of a channel, and returns at once when the fragment
     * is missing or detached. It handles URL, phone, message and voicemail kinds. Any other kind
     * only updates selectedMenu.
     */
    fun handleRedirection(selectedMenu: Menu, redirection: MenuContactOption) {
        if (fragment == null || fragment?.isAdded == false) {
            return
        }
        this.selectedMenu = selectedMenu

        if (redirection.isUrl()) {
            // external redirect URL
            val redirectionUrl = redirection.getData()
            // The redirection is reported before the viewer is started, so it is counted even when
            // no app can open the URL.
            deflectedEventManager.reportRedirection("url", redirectionUrl)
            val url: String = redirection.getData()
            getActivity()?.let { activity ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The URL is opened before this activity closes. If no app can view it, a toast
                // is shown and the screen stays open.
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
                    Logger2.info("Invalid url configured in menu redirection")
                    return@let
                }
                finishActivity()
            }
        } else if (redirection.isPhone()) {
            // external redirect phone number
            redirection.getData()
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    trackEvent("manual_redirection", "phone", it)
                    FragmentUtils.replaceFragment(
                        (fragment as UjetBaseFragment),
                        PhoneNumberInputFragment().apply {
                            arguments = Bundle().apply {
                                putString("call_create_type", "InAppIvrCall")
                                putString("ivr_phone_number", it)
                                putBoolean("skip_button_visibility", false)
                                putString("phone_deflection_type", "manual_redirection")
                            }
                        },
                        "PhoneNumberInputFragment"
                    )
                } ?: run {
                configuration.fallbackPhoneNumber.also {
                    trackEvent("manual_redirection", "phone", it)
                    FragmentUtils.replaceFragment(
                        (fragment as UjetBaseFragment),
                        PhoneNumberInputFragment().apply {
                            arguments = Bundle().apply {
                                putString("call_create_type", "InAppIvrCall")
                                putString("ivr_phone_number", it)
                                putBoolean("skip_button_visibility", false)
                                putString("phone_deflection_type", "manual_redirection")
                            }
                        },
                        "PhoneNumberInputFragment"
                    )
                }
            }
        } else if (redirection.isMessage()) {
            // external redirect message
            deflectedEventManager.reportRedirection("message", null)
            // The message text is passed through with no title; the message redirection is
            // reported with a null entity.
            val message = redirection.getData()
            FragmentUtils.replaceFragment(
                (fragment as UjetBaseFragment),
                MessageFragment().apply {
                    arguments = Bundle().apply {
                        putString("title", null)
                        putString("message", message)
                    }
                },
                "MessageFragment"
            )
        } else {
            if (redirection.isVoicemail()) {
                // Set before the permission check so that, if a permission request is needed,
                // onPermissionsResult starts this redirection call instead of replaying a channel
                // choice.
                temporaryRedirectPending = true

                val context = getActivity()?.applicationContext
                if (context == null || !PermissionUtils.hasAudioPermissions(context)) {
                    requestRecordPermission()
                } else {
                    // Saves the menu id under the "temporary_redirection" reason, then calls
                    // startCall. That non-null reason takes startCall's voicemail path straight to
                    // openCallScreen.
                    selectedMenu.also {
                        val menuId = it.getId()
                        getActivity()?.let { activity ->
                            InternalDataPrefs.saveMenuData(menuId, activity.applicationContext, "temporary_redirection")
                        }
                        startCall(menuId, "temporary_redirection")
                    }
                }
            }
        }
    }

    /**
     * Carries out a channel choice from the list. It first stores the selection and re-derives the
     * email and ask-to-record flags, then refreshes menus and applies the menu's pre-session
     * settings. Only then does it branch on the channel's type, so every branch sees the updated
     * isPsaEnabled.
     */
    fun handleChannel(
        menu: Menu,
        channel: Channel,
        selectedMenuPath: CompanySettings?
    ) {
        this.selectedMenu = menu
        this.selectedChannel = channel
        this.selectedMenuPath = selectedMenuPath
        this.isEnhancedEmail = selectedMenuPath?.isEmailEnhancementEnabled() ?: false
        // For example, a primary channel id of "record_ask_user" gives true, while an empty or
        // null id gives false.
        this.isAskToRecord = menu.getPrimaryChannelId()?.let {
            it.isNotEmpty() && "record_ask_user" == it
        } ?: false

        // Menus are reloaded on every choice, including each replay after a permission grant, with
        // results going to MenuLoadCallback2.
        useCaseHandler.executeWithCallback(
            getMenus,
            MenuLoadTask.MenuLoadParams(false, ujetContext.sessionToken, true),
            MenuLoadCallback2(this)
        )

        // pre-session
        menu.getSdkMenuSetting().preSessionSmartAction?.let {
            // Statuses are updated before the settings are applied. The global PSA switch follows
            // whether pre-session actions are enabled at all, while this router's flag follows
            // eligibility for this menu and channel, so the two can differ.
            SmartActionManager.updatePreSessionStatuses(it)
            SmartActionManager.applyPreSessionSettings(it)

            SmartActionManager.isPsaEnabled = it.isEnabled()
            isPsaEnabled = it.isPsaEligible(menu, channel)
        }

        when (channel) {
            is EmailChannel -> {
                val email = channel.getEmail()
                val selectedDeflectionType = channel.getDeflectionType()
                // A deflection type of 0 becomes null; any other value becomes its name in
                // lowercase, using the default locale.
                val deflectionType = if (selectedDeflectionType != 0) DeflectionTypes.nameOf(selectedDeflectionType).lowercase(Locale.getDefault()) else null
                // With no email address there is nothing to route to, so the activity closes.
                if (email.isNullOrEmpty()) {
                    finishActivity()
                } else {
                    if (isEnhancedEmail) {
                        openEmailChannel(email, null, deflectionType)
                    } else {
                        getActivity()?.let {
                            val intent = Intent(Intent.ACTION_SEND).setType("message/rfc822")
                            // Counts apps that can handle a message/rfc822 send. With none, a
                            // toast reports that no email client exists and nothing else happens.
                            val canStartEmailIntent =
                                it.packageManager.queryIntentActivities(intent, 0).size > 0

                            if (canStartEmailIntent) {
                                // Looks up the menu path for this menu and session. The two
                                // callbacks receive this router along with the email, deflection
                                // type and, for the second, the menu.
                                useCaseHandler.executeWithCallback(
                                    getMenuPath,
                                    MenuPathUseCase.PathRequest(menu.getId(), ujetContext.sessionToken),
                                    FunctionTaskCallback(
                                        ChannelMessageLambda(this, email, deflectionType),
                                        MenuActionLambda(this, email, menu, deflectionType)
                                    )
                                )
                            } else {
                                getActivity()?.also {
                                    Toast.makeText(
                                        it,
                                        R.string.ujet_error_no_email_client,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
            is VoiceCallMenuChannel2 -> {
                // Without audio permission the request is made and the method returns. After a
                // grant, onPermissionsResult calls handleChannel again with the stored choice, and
                // this branch then proceeds.
                val context = getActivity()?.applicationContext

                if (context == null || !PermissionUtils.hasAudioPermissions(context)) {
                    requestRecordPermission()
                    return
                }

                // The communication type is set before choosing between the PSA screen and a
                // direct call.
                SmartActionManager.communicationType = CommunicationType.IncomingCall
                val activity = fragment as UjetBaseFragment

                if (isPsaEnabled) {
                    // The PSA screen gets the channel type, the menu id and a null voicemail
                    // reason, so it can start the call itself later.
                    val menuId = menu.getId()
                    var psaFragment = PsaFragment()
                    val bundle = Bundle()
                    bundle.putString("psa_channel_type", "ChannelCall")
                    bundle.putInt("psa_menu_id", menuId)
                    bundle.putString("psa_voice_mail_reason", null)
                    psaFragment.arguments = bundle
                    if (activity.isAdded) {
                        val fragmentManager = activity.parentFragmentManager
                        fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, psaFragment, "PSA Fragment")
                            .addToBackStack(activity.tag)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss()
                    }
                } else {
                    Logger2.debug("start instant call")
                    // A null reason sends startCall through the wait-time and ask-to-record
                    // handling.
                    startCall(menu.getId(), null)
                }
            }
            is VoiceCallMenuChannel -> {
                Logger2.info("PSTN call selected")
                // The channel's session id, when non-empty, is the number shown. Otherwise the
                // path's phone number is used, then the configured fallback. The skip button shows
                // only when a path exists and it does not prevent direct PSTN calls, so a null
                // path hides it.
                channel.sessionId?.takeIf { it.isNotEmpty() }?.also { sessionId ->
                    trackEvent(channel.deflectionReason, "phone", sessionId)
                    FragmentUtils.replaceFragment(
                        (fragment as UjetBaseFragment),
                        PhoneNumberInputFragment().apply {
                            arguments = Bundle().apply {
                                putString("call_create_type", "InAppIvrCall")
                                putString("ivr_phone_number", sessionId)
                                putBoolean("skip_button_visibility", selectedMenuPath?.isPreventDirectPstnCall()?.not() ?: false)
                                putString("phone_deflection_type", channel.deflectionReason)
                            }
                        },
                        "PhoneNumberInputFragment"
                    )
                } ?: run {
                    val key = selectedMenuPath?.getPhoneNumber() ?: configuration.fallbackPhoneNumber
                    trackEvent(channel.deflectionReason, "phone", key)
                    FragmentUtils.replaceFragment(
                        (fragment as UjetBaseFragment),
                        PhoneNumberInputFragment().apply {
                            arguments = Bundle().apply {
                                putString("call_create_type", "InAppIvrCall")
                                putString("ivr_phone_number", key)
                                putBoolean("skip_button_visibility", selectedMenuPath?.isPreventDirectPstnCall()?.not() ?: false)
                                putString("phone_deflection_type", channel.deflectionReason)
                            }
                        },
                        "PhoneNumberInputFragment"
                    )
                }
            }
            is VoiceCallKeyChannel -> {
                val context = getActivity()?.applicationContext
                // After permission, a single shown channel with back navigation allowed moves
                // scheduling into its own activity, started as a new task, after this screen
                // finishes. Otherwise the time picker replaces this fragment. A non-empty key is
                // tracked as a "scheduled_call" deflection without an entity id.
                if (context == null || !PermissionUtils.hasAudioPermissions(context)) {
                    requestRecordPermission()
                } else {
                    val scheduleCall = allowBackNavigation && hasSingleChannel()
                    val key = channel.key
                    if (key?.isNotEmpty() == true) {
                        trackEvent(key, "scheduled_call", null)
                    }
                    if (scheduleCall) {
                        getActivity()?.also { activity ->
                            activity.finish()
                            val intent = Intent(activity, UjetScheduleTimePickerActivity::class.java)
                            intent.putExtra("schedule_call_deflection_type", key)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            activity.startActivity(intent)
                        }
                    } else {
                        FragmentUtils.replaceFragment(
                            (fragment as UjetBaseFragment),
                            ScheduleTimePickerFragment().apply {
                                arguments = Bundle().apply {
                                    putString("schedule_call_deflection_type", key)
                                }
                            },
                            "ScheduleTimePickerFragment"
                        )
                    }
                }
            }
            is LiveChannel -> {
                // Chat needs no audio permission. Without PSA, the screen finishes and the chat
                // service starts in the foreground with the menu id. On Android 8 and later, such
                // a service must soon call startForeground itself.
                SmartActionManager.communicationType = CommunicationType.Chat
                val activity = fragment as UjetBaseFragment
                if (isPsaEnabled) {
                    val menuId = menu.getId()
                    var psaFragment = PsaFragment()
                    val bundle = Bundle()
                    bundle.putString("psa_channel_type", "ChannelChat")
                    bundle.putInt("psa_menu_id", menuId)
                    bundle.putString("psa_voice_mail_reason", null)
                    psaFragment.arguments = bundle
                    if (activity.isAdded) {
                        val fragmentManager = activity.parentFragmentManager
                        fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, psaFragment, "PSA Fragment")
                            .addToBackStack(activity.tag)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss()
                    }
                } else {
                    val menuId = menu.getId()
                    getActivity()?.also { activity ->
                        activity.finish()
                        val intent = Intent(activity, UjetChatService::class.java)
                        intent.putExtra("menu_id", menuId)
                        ContextCompat.startForegroundService(activity, intent)
                    }
                }
            }
            is VoicemailChannel -> {
                val context = getActivity()?.applicationContext
                if (context == null || !PermissionUtils.hasAudioPermissions(context)) {
                    requestRecordPermission()
                } else {
                    // The channel's voicemail reason takes startCall's voicemail path straight to
                    // the call screen.
                    startCall(menu.getId(), channel.voiceMailReason)
                }
            }
            is ExternalDeflectionLinks -> {
                // Only enabled links are opened, each with a non-empty URL, one after another.
                // lastLink compares the size of the full list, disabled links included. For
                // example, one enabled and one disabled link gives size 2 and so false. Each link
                // opened re-arms the five-minute expiry.
                val links = channel.links
                val externalLinks = links?.filter { it.enabled }

                externalLinks?.forEach { link ->
                    val lastLink = (hasSingleChannel() && links.size == 1)
                    val url = link.url
                    if (url != null && url.isNotEmpty()) {
                        Logger2.debug("start external deflection links")
                        isSingleExternalLink = lastLink
                        openExternalLink(url, link.deflectionType)
                    }
                }
            }
        }
    }

    /**
     * Reports a deflection through a new call manager. A null entity id selects the two-argument
     * report. It does nothing when detached.
     */
    fun trackEvent(deflectionType: String?, deflectedChannelId: String?, deflectedEntityId: String?) {
        val context = getActivity()?.applicationContext ?: return
        if (deflectedEntityId != null) {
            SessionManager.createCallManager(context).reportDeflection(deflectionType, deflectedChannelId, deflectedEntityId)
        } else {
            SessionManager.createCallManager(context).reportDeflection(deflectionType, deflectedChannelId)
        }
    }

    /**
     * Sends up to two analytics events, each through its own subscribed call manager and only when
     * it has a channel id and a positive call id. The deflected-to-email event needs a non-empty
     * deflection type. The email-selected event is attempted every time. A null entity id is sent
     * as an empty string.
     */
    fun recordDeflectionEvent(entityId: String?, deflectionType: String?) {
        getActivity()?.let { activity ->

            if (deflectionType != null && deflectionType.isNotEmpty()) {
                SessionManager.createCallManager(activity).also { client ->
                    client.subscribe()

                    val identity = client.channelId

                    if (identity != null && client.callId > 0) {
                        val body = AnalyticsEvent.deflectedToEmail(identity, deflectionType, entityId.orEmpty(), client.callId)
                        client.sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(body)))
                    }
                }
            }

            SessionManager.createCallManager(activity).also { client ->
                client.subscribe()

                val identity = client.channelId

                if (identity != null && client.callId > 0) {
                    val body = AnalyticsEvent.emailSelected(client.callId, identity, entityId.orEmpty(), deflectionType, client.pending)
                    client.sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(body)))
                }
            }
        }
    }

    /**
     * Runs the language use case, then gathers Selected and then Pending upload files as content
     * URIs for the given FileProvider authority. That authority must match a declared provider,
     * otherwise getUriForFile throws and Uri.EMPTY is added in the file's place. Files with no
     * backing file are skipped.
     */
    fun sendEmailWithAttachments(authority: String) {
        useCaseHandler.executeWithCallback(
            chooseLanguage,
            StartChatAction.EmptyParams(),
            FunctionTaskCallback(LanguageChangeHandler(this), NoOpUnitAction2)
        )
        val context = getActivity() ?: return
        val files = mutableListOf<MediaFile>()
        files.addAll(SmartActionManager.uploadRepository.filesByStatus(MediaFile.Status.Selected))
        files.addAll(SmartActionManager.uploadRepository.filesByStatus(MediaFile.Status.Pending))

        val attachments = ArrayList<Uri>()

        files.forEach { mediaFile ->
            mediaFile.file?.also { file ->
                val uri = try {
                    FileProvider.getUriForFile(
                        context.applicationContext,
                        authority,
                        file
                    )
                } catch (e: Exception) {
                    Logger2.warning("Couldn't get Uri for file ${file.name}: ${e.printStackTrace()}")
                    Uri.EMPTY
                }
                attachments.add(uri)
                Logger2.debug("File ${file.name} exists: ${file.exists()}  can read: ${file.canRead()}")
            }
        }

        getActivity()?.also { activity ->
            val emailIntent = createEmailIntent(attachments, true) ?: return@also
            if (getActivity()?.let {
                    emailIntent.resolveActivityInfo(it.packageManager, 0)
                } == null) {
                val mailToIntent = createEmailIntent(attachments, false)
                if (mailToIntent?.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(mailToIntent)
                } else {
                    activity.applicationContext
                        .getEmailFromConfig()?.also { email ->
                            val emailTitle = activity.applicationContext
                                .getEmailTitleFromConfig()
                            val title = activity.getString(R.string.ujet_email_subject, String.format("[%s]", emailTitle))
                            EmailIntentHelper.sendEmail(activity, email, title)
                        }
                }
            } else {
                activity.startActivity(
                    Intent.createChooser(
                        emailIntent,
                        activity.getString(R.string.ujet_email_send_to)
                    )
                )
                // Only the chooser route sets this flag, so only it changes what a PSA back press
                // does.
                emailChooserOpened = true
            }
        }
    }

    /**
     * A null voicemail reason means an instant call: it refreshes or derives the expected connect
     * time, then either asks about recording or opens the call screen. A non-null reason saves the
     * menu data with that reason and opens the call screen directly.
     */
    fun startCall(menuId: Int, voiceMailReason: String?) {
        if (voiceMailReason == null) {
            val callRepository = localRepository.getCallRepository()
            val waitTime = callRepository.getCallWaitTime()
            val language = localRepository.getUserPreferredLanguage()
            // A wait time of 0 is fetched from the API, with the result handed to a callback that
            // holds the local repository. Otherwise the expected connect time is now plus at least
            // 30 seconds. For example, a wait time of 12 gives now + 30000 ms, and 90 gives now +
            // 90000 ms.
            if (waitTime == 0) {
                apiManager.getWaitTimes(menuId, CallWaitTimeCallback2(localRepository), language)
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                val nextRequestTime = 30.coerceAtLeast(waitTime) * 1000L + currentTimeMillis
                localRepository.getCallRepository().setExpectedConnectTime(nextRequestTime)
            }
            if (isAskToRecord) {
                getActivity()?.let {
                    activity ->
                    val activityContext = activity.applicationContext
                    // The menu id is saved with a null reason before the dialog.
                    // onRecordingPermissionResult reads it back after the user answers, since the
                    // dialog result carries no menu id.
                    InternalDataPrefs.saveMenuData(menuId, activityContext, null)
                }
                getActivity()?.let { activity ->
                    val askToRecordDescription = HtmlCompat.fromHtml(
                        activity.getString(R.string.ujet_ask_to_record_description,
                            configuration.companyName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toString()
                    // The dialog is shown only when the fragment has a tag, because that tag is
                    // the key the result listener waits on. Without a tag, neither the dialog nor
                    // the call screen appears.
                    fragment?.tag?.also { tag ->
                        val title = activity.getString(R.string.ujet_channel_title)
                        val yes = activity.getString(R.string.ujet_common_yes)
                        val no = activity.getString(R.string.ujet_common_no)
                        ConfirmationDialogFragment.Factory.newInstance(
                                1004,
                                tag,
                                title,
                                askToRecordDescription,
                                yes,
                                no,
                            ).show(fragment!!.parentFragmentManager, "Confirmation Dialog Fragment")
                    }
                }
            } else {
                getActivity()?.let {
                    // Without ask-to-record, the status is stored as not asked before the call
                    // screen opens.
                    InternalDataPrefs.saveRecordingPermissionStatus(it.applicationContext, "recording_permission_not_asked")
                }
                openCallScreen(menuId, null)
            }
        } else {
            getActivity()?.let {
                activity ->
                val activityContext = activity.applicationContext
                InternalDataPrefs.saveMenuData(menuId, activityContext, voiceMailReason)
            }
            openCallScreen(menuId, voiceMailReason)
        }
    }

    /**
     * onComplete is sent when the router has finished the current step, as from a back press or
     * the leave dialog. onResult receives any fragment result whose request code is not one this
     * router handles.
     */
    interface ChannelRouterListener {
        fun onComplete()
        fun onResult(requestKey: String, result: Bundle)
    }

    companion object {
        /**
         * Five minutes, that is 300000 ms, after which a back press leaves without asking.
         */
        val EXTERNAL_LINK_DEFLECTION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(5)
    }
}
