package co.lorbemex.android.clean.presentation.psa

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.BiometricsVerification
import co.lorbemex.android.ChannelRouter
import co.lorbemex.android.ChannelType
import co.lorbemex.android.ConnectUseCase
import co.lorbemex.android.SessionManager
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.PsaPreferences
import co.lorbemex.android.R
import co.lorbemex.android.RequestType
import co.lorbemex.android.RequestView
import co.lorbemex.android.SmartActionDialogs
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.cancelSmartAction
import co.lorbemex.android.SmartActionsPresenter
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.TextAttachment
import co.lorbemex.android.VerificationSmartAction
import co.lorbemex.android.VideoAttachments
import co.lorbemex.android.PhotoSmartAction
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.DesignUtil
import java.util.Locale

class PsaFragment @Keep constructor() : UjetBaseFragment(), RequestView {

    companion object {
        internal const val INITIAL_VALUE = Int.MIN_VALUE
        private const val REQUEST_EXIT_APP = 1
        private const val REQUEST_HIDE_PSA = 2
    }

    private var lastFocusedView: View? = null
    private lateinit var presenter: SmartActionsPresenter
    private lateinit var channelType: ChannelType
    private var menuId: Int = INITIAL_VALUE
    private var voiceMailReason: String? = null
    private var deflectionType: String? = null
    private var email: String? = null
    private var skipEnabled = false
    private var smartActionTypes: ArrayList<RequestType> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an attached activity the fragment returns early and leaves presenter and
        // channelType uninitialized, so any later lifecycle call that reads them would throw.
        val context = activity?.applicationContext ?: return
        val bundle = arguments

        // With arguments present the config comes from them and is persisted; without arguments,
        // as after the process is recreated, the same values are read back from the stored
        // preferences.
        if (bundle != null) {
            // An unknown channel name makes valueOf throw; a missing one falls back to
            // ChannelNone.
            channelType = bundle.getString("psa_channel_type")?.let {
                ChannelType.valueOf(it)
            } ?: ChannelType.ChannelNone
            menuId = bundle.getInt("psa_menu_id", INITIAL_VALUE)
            voiceMailReason = bundle.getString("psa_voice_mail_reason")
            deflectionType = bundle.getString("psa_deflection_type")
            email = bundle.getString("psa_email")
            val emailTitle = bundle.getString("psa_email_title") ?: ""
            skipEnabled = SmartActionManager.photoRequestShown
            smartActionTypes = SmartActionManager.smartActionList

            // Persisting here lets the else branch and onNextButtonClick rebuild the same state
            // when no arguments are supplied.
            PsaPreferences.saveConfig(
                context, channelType.name, menuId, voiceMailReason, deflectionType, email, emailTitle, skipEnabled, smartActionTypes.map { it.name }.toSet()
            )
        } else {
            // A stored value that is not a ChannelType name throws here; an absent key falls back
            // to ChannelNone.
            channelType = ChannelType.valueOf(context.getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getString("channel_selected", "ChannelNone") ?: "ChannelNone")
            menuId = context.getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getInt("menu_id", INITIAL_VALUE)
            voiceMailReason = context.getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getString("voice_mail_reason", null)
            deflectionType = context.getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getString("deflection_type", null)
            email = context.getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getString("email", null)
            skipEnabled = context.getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getBoolean("skip_enabled", false)
            smartActionTypes = PsaPreferences.loadEnabledSmartActions(context)

        }

        // The same configuration and local repository accessors are called for both the presenter
        // and the router, so both are handed what those accessors return.
        presenter = SmartActionsPresenter(
            this,
            BiometricsVerification(activity ?: context, this),
            SessionManager.useCaseHandler,
            ConnectUseCase(
                SessionManager.createUserProfile(context),
                SessionManager.createUserRepository(context)
            ),
            LocalRepository.getInstance(context, SessionManager.configuration),
            SessionManager.getMediaRepository(context),
            smartActionTypes,
            skipEnabled,
            ChannelRouter(
                this,
                activity,
                SessionManager.configuration,
                ujetContext,
                LocalRepository.getInstance(context, SessionManager.configuration),
                SessionManager.getMediaRepository(context),
                SessionManager.createSessionStore(context),
                apiManager,
                SessionManager.useCaseHandler,
                SessionManager.createChatRepository(context),
                SessionManager.createCallRepository(context),
                SessionManager.createTicketRepository(context),
                SessionManager.createSyncTask(context),
                SessionManager.createCallManager(context)
            )
        )

        // The manager holds this presenter globally until onDestroy clears it.
        SmartActionManager.smartActionUi = presenter
        presenter.channelRouter.start(presenter)
        AccessibilityUtil.isBackButtonClicked = false
    }

    override fun navigate(requestKey: String, result: Bundle) {
        when (requestKey) {
            /**
             * Request code: [REQUEST_EXIT_APP] or [REQUEST_HIDE_PSA]
             * Result code: [Activity.RESULT_OK]
             * First button clicked: true
             */
            "PSA Fragment" -> {
                val requestCode = result.getInt("request_code")
                val resultCode = result.getInt("result_code")
                val hasFirstButtonClicked = result.getBoolean("extras_first_button_clicked",
                    false)

                // The flow is left only when the confirmation dialog returns OK with its first
                // button, for either exit or hide.
                if ((requestCode == REQUEST_EXIT_APP || requestCode == REQUEST_HIDE_PSA)
                    && resultCode == Activity.RESULT_OK
                    && hasFirstButtonClicked
                ) {
                    // Exit finishes the activity; hide pops this fragment off the back stack.
                    val isExit = requestCode == REQUEST_EXIT_APP
                    leaveFlow(exitApp = isExit)
                }
            }
        }
    }

    override fun showList(smartActionTypes: ArrayList<RequestType>) {
        val context = context ?: return
        val container = view?.findViewById<LinearLayout>(R.id.smart_actions_container) ?: return
        container.removeAllViews()

        // A divider goes before every item except the first, so n items get n minus 1 dividers.
        smartActionTypes.forEachIndexed { index, smartActionType ->
            if (index > 0) {
                LayoutInflater.from(context).inflate(R.layout.ujet_psa_list_divider, container, true)
            }
            // The item is inflated without a parent and added to the container at the end of the
            // loop, after its id and listener are set.
            val itemView = LayoutInflater.from(context).inflate(R.layout.ujet_psa_list_item, null)

            val icon = itemView.findViewById<ImageView>(R.id.smart_action_icon)
            val name = itemView.findViewById<TextView>(R.id.smart_action_name)

            name.setTextColor(
                DesignUtil.getColorStateList(
                    ujetStyle.colorPrimary,
                    DesignUtil.getColor(context, R.color.ujet_white)
                )
            )

            // The view ids chosen here are the same ones showRequest looks up, so both mappings
            // must stay in step.
            val (viewId, nameId, iconId) = when (smartActionType) {
                RequestType.VERIFY -> Triple(R.id.ujet_psa_verification_layout, "Verification", R.drawable.ujet_psa_verification_request_icon)
                RequestType.PHOTO -> Triple(R.id.ujet_psa_photo_layout, "Send Photo(s)", R.drawable.ujet_psa_photo_request_icon)
                RequestType.VIDEO -> Triple(R.id.ujet_psa_video_layout, "Send Video(s)", R.drawable.ujet_psa_video_request_icon)
                RequestType.SCREENSHOT -> Triple(R.id.ujet_psa_screenshot_layout, "Send Screenshot", R.drawable.ujet_psa_screenshot_request_icon)
                RequestType.TEXT -> Triple(R.id.ujet_psa_text_layout, "Send Text Input", R.drawable.ujet_psa_text_request_icon)
                else -> throw IllegalArgumentException("Invalid smart action type: $smartActionType")
            }

            // The constant state gives two separate drawable instances, so tinting the channel
            // icon copy leaves the plain copy unchanged.
            val smartActionClass = ContextCompat.getDrawable(context, iconId)?.constantState
            val drawable: StateListDrawable? = if (smartActionClass != null) {
                val smartActionDrawable = smartActionClass.newDrawable()
                val smartActionChannelIcon = smartActionClass
                    .newDrawable()
                    .apply {
                        colorFilter = PorterDuffColorFilter(
                            ujetStyle.channelIconColor,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                // The state list pairs the plain icon with the channel-colored copy.
                DesignUtil.getStateListDrawable(smartActionDrawable, smartActionChannelIcon)
            } else {
                null
            }

            icon.setImageDrawable(drawable)
            DrawableCompat.setTint(icon.drawable, ujetStyle.imageTintColor)
            // The configured title wins; the fixed label is used only when the title is null.
            // first() throws if the manager has no entry for this type.
            name.text = SmartActionManager.filterSmartActionsByKeys(listOf(smartActionType)).first().title ?: nameId
            AccessibilityUtil.addButtonRole(name)
            itemView.id = viewId
            itemView.setOnClickListener {
                onSmartActionClick(smartActionType, it)
            }
            // When skipping is not allowed, each action is announced as required.
            if (!skipEnabled) {
                name.contentDescription = name.text.toString() + ". " + getString(R.string.ujet_survey_required_text)
            }

            container.addView(itemView)
        }
    }

    override fun isActive(): Boolean = isAdded

    override fun showAlert(title: String?, message: String?) {
        view?.findViewById<TextView>(R.id.title_view)?.text = title ?: "Presession Smart Actions"
        view?.findViewById<TextView>(R.id.description)?.text = message ?: "Verify and send us necessary documents in advance while waiting."
    }

    override fun showRequest(smartActionType: RequestType, isCompleted: Boolean) {
        val container = view?.findViewById<View>(R.id.smart_actions_container)
        val smartAction = when (smartActionType) {
            RequestType.VERIFY -> container?.findViewById<View>(R.id.ujet_psa_verification_layout)
            RequestType.PHOTO -> container?.findViewById<View>(R.id.ujet_psa_photo_layout)
            RequestType.VIDEO -> container?.findViewById<View>(R.id.ujet_psa_video_layout)
            RequestType.SCREENSHOT -> container?.findViewById<View>(R.id.ujet_psa_screenshot_layout)
            RequestType.TEXT -> container?.findViewById<View>(R.id.ujet_psa_text_layout)
            else -> throw IllegalArgumentException("Invalid smart action type: $smartActionType")
        }

        val smartActionCheck = smartAction?.findViewById<View>(R.id.smart_action_completed)
        smartActionCheck?.visibility = if (isCompleted) View.VISIBLE else View.INVISIBLE

        val smartActionName = smartAction?.findViewById<TextView>(R.id.smart_action_name)

        if (isCompleted) {
            // Completed actions append the done text directly to the name, with no separator.
            smartActionName?.contentDescription = smartActionName?.text.toString() + (getString(R.string.ujet_common_done))
            if (smartAction != null) {
                AccessibilityUtil.updateAccessibilityAction(smartAction, true, null)
            }
        } else {
            if (skipEnabled) {
                smartActionName?.contentDescription = smartActionName?.text.toString()
            } else {
                if (smartActionName != null) {
                    smartActionName.contentDescription = smartActionName.text.toString() + ". " + getString(R.string.ujet_survey_required_text)
                }
            }
            if (smartAction != null) {
                AccessibilityUtil.updateAccessibilityAction(smartAction, false, null)
            }
        }

        // The shared completed set drives both the next button state and the exit confirmation, so
        // it must change before the button state below is recomputed.
        if (isCompleted) {
            SmartActionManager.smartActionSet.add(smartActionType)
        } else {
            SmartActionManager.smartActionSet.remove(smartActionType)
        }
        // The next button is enabled when the presenter reports enabled or when every listed
        // action is completed; for example, 3 completed out of 3 listed enables it, and 2 out of 3
        // does not.
        presenter.view.setLoading(presenter.enabled || SmartActionManager.smartActionSet.size == SmartActionManager.smartActionList.size)
    }

    override fun showRequestFor(biometricsVerification: BiometricsVerification, smartActionType: RequestType, isVerification: Boolean) {
        if (!isAdded) return
        SmartActionDialogs.showSmartAction(
            biometricsVerification,
            parentFragmentManager,
            smartActionType,
            isVerification
        )
    }

    override fun setLoading(isLoading: Boolean) {
        // The flag enables the next button; it does not show a progress indicator.
        view?.findViewById<FancyButton>(R.id.next_button)?.isEnabled = isLoading
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Both the exit item and the up arrow go through the same confirmation, which differs
            // only in whether the activity is finished.
            item.itemId == R.id.ujet_menu_item_exit || item.itemId == android.R.id.home -> {
                val exitApp = item.itemId == R.id.ujet_menu_item_exit
                confirmExit(exitApp)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ujet_fragment_psa, container, false)

        UjetViewStyler.styleFragmentBackground(ujetStyle, view)

        val nextButton = view.findViewById<FancyButton>(R.id.next_button)
        // Unless skipping is allowed, the next button starts disabled until showRequest enables
        // it.
        if (!skipEnabled) {
            nextButton.isEnabled = false
        }
        UjetViewStyler.stylePrimaryButton(ujetStyle, nextButton)
        nextButton.setOnClickListener {
            onNextButtonClick(it)
        }

        val titleView = view.findViewById<TextView>(R.id.title_view)
        UjetViewStyler.overrideTypeface(ujetStyle, titleView)
        UjetViewStyler.stylePrimaryText(ujetStyle, titleView)

        val descriptionView = view.findViewById<TextView>(R.id.description)
        UjetViewStyler.overrideTypeface(ujetStyle, descriptionView)
        UjetViewStyler.styleSecondaryText(ujetStyle, descriptionView)

        setHasOptionsMenu(true)

        return view
    }



    override fun onResume() {
        super.onResume()

        val activity = activity
        if (activity != null && isAdded) {
            val actionBarHost = (activity as? ActionBarHost)
            val actionBar = actionBarHost?.supportActionBar

            if (actionBar != null) {
                actionBar.title = getString(R.string.ujet_common_support).uppercase(Locale.getDefault())
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }
        // The router processes its back handling each time the fragment resumes.
        presenter.channelRouter.handleBackPress()
        // Focus goes back to the last tapped action only after a PSA action click, so
        // accessibility users land where they left off.
        if (AccessibilityUtil.isPsaActionClicked) {
            lastFocusedView?.requestFocus()
            lastFocusedView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    override fun onPause() {
        super.onPause()
        // The host activity is unregistered on every pause.
        val channelRouter = presenter.channelRouter
        val hostActivity = channelRouter.getActivity()
        if (hostActivity != null) {
            channelRouter.connectivityChecker.stopMonitoring(hostActivity)
        }
    }

    override fun onDestroy() {
        SmartActionManager.smartActionUi = null
        // Pending router callbacks are dropped so they cannot run against this destroyed fragment.
        presenter.channelRouter.mainHandler.removeCallbacksAndMessages(null)
        lastFocusedView = null
        AccessibilityUtil.isPsaActionClicked = false
        super.onDestroy()
    }

    private fun confirmExit(exitApp: Boolean) {
        // The dialog is shown only when at least one action is completed; with none, the flow is
        // left at once.
        val mediaState = SmartActionManager.smartActionSet.size > 0
        if (mediaState) {
            val requestCode = if (exitApp) REQUEST_EXIT_APP else REQUEST_HIDE_PSA
            val title = getString(R.string.ujet_psa_end_dialog_title)
            val message = getString(R.string.ujet_psa_end_dialog_message)
            val positiveButtonText = getString(R.string.ujet_common_yes)
            val negativeButtonText = getString(R.string.ujet_common_no)

            ConfirmationDialogFragment.Factory.newInstance(
                requestCode,
                "PSA Fragment",
                title,
                message,
                positiveButtonText,
                negativeButtonText
            ).show(parentFragmentManager, "Confirmation Dialog Fragment")
        } else {
            leaveFlow(exitApp)
        }
    }

    private fun leaveFlow(exitApp: Boolean) {
        val activity = activity
        if (activity != null && isAdded) {
            // Leaving clears the stored config, the ongoing flag, unsent selected and pending
            // uploads, and the shared action state, so a later PSA starts empty.
            val context = activity.applicationContext

            PsaPreferences.clearConfig(context)

            presenter.localRepository.setOngoingPsa(false)

            presenter.uploadRepository.removeByStatus(MediaFile.Status.Selected)
            presenter.uploadRepository.removeByStatus(MediaFile.Status.Pending)
            SmartActionManager.clearSmartActionsState()

            if (exitApp) {
                activity.finish()
            } else {
                AccessibilityUtil.isBackButtonClicked = true
                parentFragmentManager.popBackStack()
            }
        }
    }

    private fun onNextButtonClick(view: View) {
        presenter.localRepository.setOngoingPsa(false)

        // Smart actions that are not completed are cancelled before the channel starts.
        if (presenter.enabled) {
            if (!ServiceLocator.get(VerificationSmartAction::class.java).isCompleted) {
                cancelSmartAction("verification")
            }
            if (!ServiceLocator.get(PhotoSmartAction::class.java).isCompleted) {
                cancelSmartAction("photo")
            }
            if (!ServiceLocator.get(VideoAttachments::class.java).isCompleted) {
                cancelSmartAction("video")
            }
            if (!ServiceLocator.get(TextAttachment::class.java).isCompleted) {
                cancelSmartAction("text")
            }
        }

        // Channel, menu, deflection type and email are read from the stored config rather than the
        // fields, so they reflect what onCreate last saved.
        val context = presenter.channelRouter.getActivity() ?: return
        // The file provider authority is the app package name plus a fixed suffix.
        val authority = context.packageName + ".ujet.fileprovider"
        val applicationContext = context.applicationContext
        val isEmailEnhanced = presenter.channelRouter.isEnhancedEmail
        val channelSelected = ChannelType.valueOf(
            applicationContext
                .getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE)
                .getString("channel_selected", "ChannelNone")
                ?: "ChannelNone"
        )
        val menuId = applicationContext
            .getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE)
            .getInt("menu_id", INITIAL_VALUE)
        val deflectionType = applicationContext
            .getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE)
            .getString("deflection_type", null)
        val email = applicationContext
            .getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE)
            .getString("email", null)

        // Start the call, chat or email flow based on the selected channel

        when (channelSelected) {
            ChannelType.ChannelCall -> {
                presenter.channelRouter.startCall(menuId, null)
            }
            ChannelType.ChannelChat -> {
                val activity = presenter.channelRouter.getActivity()
                if (activity != null) {
                    // The activity is finished before the chat service is started, with the chat
                    // service itself given the menu id.
                    activity.finish()
                    val intent = Intent(activity, UjetChatService::class.java).apply {
                        putExtra("menu_id", menuId)
                    }
                    ContextCompat.startForegroundService(activity, intent)
                }
            }
            ChannelType.ChannelEmail -> {
                // A null or empty email starts nothing for the email channel.
                if (!email.isNullOrEmpty()) {
                    if (isEmailEnhanced) {
                        presenter.channelRouter.recordDeflectionEvent(email, deflectionType)
                        // This cast throws if the router's fragment is not a BaseFragment.
                        val fragment = presenter.channelRouter.fragment as UjetBaseFragment
                        val emailFragment = EmailFragment()
                        emailFragment.arguments = Bundle().apply {
                            putString("customer_email", email)
                            putString("email_deflection_type", deflectionType)
                            putBoolean("deflected_from_call", false)
                        }
                        FragmentUtils.replaceFragment(fragment, emailFragment, "EmailFragment")
                    } else {
                        presenter.channelRouter.sendEmailWithAttachments(authority)
                    }
                }
            }
            else -> {
                Toast.makeText(applicationContext, "Invalid channel selected and please try again", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun onSmartActionClick(smartActionType: RequestType, view: View) {
        lastFocusedView = view
        if (smartActionType == RequestType.VERIFY) {
            val smartAction = SmartActionManager.filterSmartActionsByKeys(listOf(RequestType.VERIFY)).first()
            // A verification that is already completed is not requested again; other types can
            // always be reopened.
            if (smartAction.isCompleted) return
        }
        // Requests are flagged as verification only when the channel is chat.
        val isVerification = channelType == ChannelType.ChannelChat
        presenter.view.showRequestFor(presenter.biometricsVerification, smartActionType, isVerification)
    }
}
