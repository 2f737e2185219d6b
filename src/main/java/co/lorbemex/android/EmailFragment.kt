/*
 * Shows an email contact form with name, email and message fields and up to five attachment
 * previews, and serves as the InAppCallView that MediaSelectionPresenter calls back into. onCreate
 * reads the fragment arguments and builds the presenter from collaborators obtained through
 * SessionManager. onCreateView inflates and styles the views and attaches listeners that push
 * field validity into the presenter and re-enable the send button through canSend. The send button
 * collects Selected and Pending media files, marks them Uploading and dispatches a
 * SendEmailRequest whose outcome goes to CallStatusCallback. Dialogs answer through a fragment
 * result listener keyed by CALLBACK_REQUEST_KEY. Because onDestroyView nulls every view field,
 * view access goes through safe calls.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.clean.presentation.email.EmailAlertDialogFragment
import co.lorbemex.android.clean.presentation.media.source.MediaSourceDialogFragment
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.graffiti.Graffiti
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.commons.util.FileUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.textview.AutoResizeTextView
import co.lorbemex.android.ui.util.DesignUtil
import java.util.Locale

/**
 * The presenter reaches the UI only through the InAppCallView overrides below, and it checks
 * isActive before most of them.
 */
class EmailFragment: UjetBaseFragment(), InAppCallView {

    /**
     * The send click reads isOffline from this monitor. Monitoring runs from onResume to onPause,
     * so the offline state is only kept current while the fragment is resumed.
     */
    private val networkMonitor = NetworkMonitor()

    /**
     * Read from ARG_CUSTOMER_EMAIL in onCreate and passed to the presenter constructor. It stays
     * null when the argument is absent.
     */
    private var customerEmail: String? = null

    /**
     * Read from ARG_EMAIL_DEFLECTION_TYPE in onCreate and passed to the presenter. It is null when
     * the argument is absent.
     */
    private var deflectionType: String? = null

    /**
     * Defaults to false when the fragment has no arguments or lacks ARG_DEFLECTED_FROM_CALL.
     */
    private var deflectedFromCall = false

    /**
     * Hidden in onCreateView and revealed only when the presenter calls showTitle.
     */
    private var instructionMessageView: AutoResizeTextView? = null

    /**
     * Shown by setState once the message passes 8750 characters. Its id is also the anchor that
     * showBanner places the attachment labels below when the message is not empty.
     */
    private var maxLengthWarning: TextView? = null

    /**
     * setFlag picks between the empty and the invalid text for this warning, and shows it whenever
     * the email fails validation.
     */
    private var emailWarning: TextView? = null

    /**
     * Shown by showBanner only while the message field is empty.
     */
    private var messageWarning: TextView? = null

    /**
     * updateLocation sets the visible text of this view. A text watcher on it calls showResult,
     * which later sets a combined content description.
     */
    private var sizeLimitText: TextView? = null

    /**
     * showBanner repositions this label under whichever warning currently applies.
     */
    private var attachmentText: TextView? = null

    private var attachmentTextOptional: TextView? = null

    /**
     * setVisible toggles this warning. It is hidden after a media selection returns and shown
     * again after an attachment is removed, unless the smart-action photo request has already been
     * shown.
     */
    private var attachmentMissingWarning: TextView? = null

    /**
     * Starts disabled and is enabled only when presenter.canSend returns true. showSendIndicator
     * and hideSpinner also disable and re-enable it around a send.
     */
    private var sendButton: FancyButton? = null

    private var nameEditText: EditText? = null

    private var emailEditText: EditText? = null

    /**
     * isReady reads this field, and the send click takes the message body from it.
     */
    private var messageEditText: EditText? = null

    /**
     * This is the image inside attachment_add. setLoading controls its visibility, and focus
     * returns to it after a media pick while pendingAttachmentFocus is set.
     */
    private var attachmentAddImage : ImageView? = null

    /**
     * Holds five preview slots in the fixed order attachment_1 to attachment_5. Slot i shows the
     * i-th file of the Selected files followed by the Pending files.
     */
    private var attachmentSlots: Array<RelativeLayout>? = null

    var presenter: MediaSelectionPresenter? = null

    /**
     * Set to true when the add image is tapped and reset to false in onCreate. While it is true,
     * setLoading and updateAttachmentViews move focus back to the add image, and the size-limit
     * watcher skips showResult.
     */
    private var pendingAttachmentFocus = false

    private var attachmentPreviewLayout: LinearLayout? = null

    private var attachmentAddLayout : RelativeLayout? = null

    /**
     * Remembers the last announced email warning, so that an identical warning gets its content
     * description cleared before it is set again.
     */
    private var lastEmailWarningText: String? = null

    /**
     * Plays the same role for the message warning as lastEmailWarningText does for the email
     * warning.
     */
    private var lastMessageWarningText: String? = null

    /**
     * These are the statuses whose file sizes count against MAX_ATTACHMENTS_SIZE_B in showResult.
     * They match the two statuses the send click and updateAttachmentViews collect.
     */
    private val uploadableStatuses = listOf(
            MediaFile.Status.Selected,
            MediaFile.Status.Pending)

    /**
     * Runs the delayed size-limit description update. onDestroyView removes its pending callbacks,
     * so no update runs after the views have been released.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Closes the host activity. It does nothing when the fragment is detached.
     */
    override fun finish() {
        activity?.finish()
    }

    /**
     * Returns without doing anything when there is no activity or the fragment is not added.
     * Otherwise it starts the CSAT activity through its Launcher, using the host activity as
     * context.
     */
    override fun refresh() {
        val activity = this.activity ?: return
        if (!isAdded) {
            return
        }

        UjetCsatActivity.Launcher.start(activity)
    }

    /**
     * Makes the instruction view visible, since onCreateView hides it by default.
     */
    override fun showTitle(instructionMessage: String) {
        instructionMessageView?.text = instructionMessage
        instructionMessageView?.visibility = View.VISIBLE
    }

    /**
     * The activity lookup only serves as an attachment guard. The actual work is switching
     * attachmentMissingWarning between VISIBLE and GONE.
     */
    override fun setVisible(visible: Boolean) {
        val activity = this.activity ?: return
        if (!isAdded) {
            return
        }

        attachmentMissingWarning?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Adds MediaSourceDialogFragment without a container and passes it CALLBACK_REQUEST_KEY and
     * CALLBACK_REQUEST_EMAIL as arguments. The dialog's result comes back to the
     * CALLBACK_REQUEST_EMAIL branch of registerResultListener.
     */
    override fun showSpinner() {
        val fragment: Fragment = MediaSourceDialogFragment()
        val args = Bundle()
        args.putString("args_request_key", CALLBACK_REQUEST_KEY)
        args.putInt("args_request_code", CALLBACK_REQUEST_EMAIL)
        fragment.arguments = args
        val fm = fragmentManager
        if (isAdded && fm != null) {
            // commitAllowingStateLoss avoids the exception that commit throws after state is
            // saved, but the transaction can be lost if the state is later restored.
            fm.beginTransaction()
                    .add(fragment, "MediaSourceDialogFragment")
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Reverses showSendIndicator by re-enabling the button and hiding its progress indicator.
     */
    override fun hideSpinner() {
        sendButton?.setEnabled(true)
        sendButton?.setIndicatorVisible(false)
    }

    /**
     * Forwards the EmailSubmitted event data built by the send click. Nothing is sent when no
     * event listener is set.
     */
    override fun updateData(eventData: HashMap<String, Any>) {
        SessionManager.analytics
        UjetInternal.ujetEventListener?.onEvent(UjetEventType.EmailSubmitted, eventData)
    }

    /**
     * Reports EmailClicked with the given data to the optional event listener.
     */
    override fun onEmailClicked(eventData: HashMap<String, Any>) {
        SessionManager.analytics
        UjetInternal.ujetEventListener?.onEvent(UjetEventType.EmailClicked, eventData)
    }

    override fun setEnabled(enabled: Boolean) {
        sendButton?.isEnabled = enabled
    }

    override fun setEndUserName(endUserName: String) {
        nameEditText?.setText(endUserName)
    }

    override fun setEndUserEmail(endUserEmailId: String) {
        emailEditText?.setText(endUserEmailId)
    }

    /**
     * Stops UjetChatService, using the fragment's context for both the intent and the call. It
     * does nothing when the fragment has no context.
     */
    override fun stopChatService() {
        Logger2.debug("Stopping potentially ongoing chats")
        context?.stopService(Intent(context, UjetChatService::class.java))
    }

    override fun hideMaxLengthWarning() {
        maxLengthWarning?.visibility = View.GONE
    }

    /**
     * Disables the button while the send request is in flight, until hideSpinner re-enables it.
     */
    override fun showSendIndicator() {
        sendButton?.isEnabled = false
        sendButton?.setIndicatorVisible(true)
    }

    /**
     * With an empty message, the message warning shows and both attachment labels move below it.
     * Otherwise the warning hides and the labels move below maxLengthWarning. addRule replaces the
     * earlier BELOW anchor, so the labels follow the latest choice. If an anchor view is already
     * gone, the method returns before the second label is moved.
     */
    override fun showBanner() {
        if (TextUtils.isEmpty(messageEditText?.text.toString())) {
            messageWarning?.visibility = View.VISIBLE
            (attachmentText?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW , messageWarning?.id ?: return)
            (attachmentTextOptional?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW , messageWarning?.id ?: return)

        } else {
            messageWarning?.visibility = View.GONE
            (attachmentText?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW , maxLengthWarning?.id ?: return)
            (attachmentTextOptional?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW , maxLengthWarning?.id ?: return)
        }
    }

    /**
     * Only redraws the attachment previews from the current media repository contents.
     */
    override fun showDialog() {
        updateAttachmentViews()
    }

    /**
     * The add image is visible only while loading is true. When it becomes visible after a pick,
     * focus and accessibility focus move to it.
     */
    override fun setLoading(loading: Boolean) {
        attachmentAddImage?.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading && pendingAttachmentFocus) {
            val addImage = attachmentAddImage ?: return
            val context = activity
            if (context != null) {
                addImage.requestFocus()
                AccessibilityUtil.setupInitialFocus(context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager, addImage)
            }
        }
    }

    /**
     * Chooses the alert content from the flags. exit shows the dismiss confirmation with
     * REQUEST_EXIT. sent shows the success message with no title and REQUEST_ALL_IN, and clears
     * smart-action state. Anything else shows the send error with code 0, which the result
     * listener ignores. The method skips everything when the fragment is detached or its state is
     * saved, because showing a dialog then would throw.
     */
    override fun setButtons(exit: Boolean, sent: Boolean) {
        if (!isAdded || isStateSaved) {
            return
        }
        val title: String?
        val message: String
        val requestCode: Int
        if (exit) {
            title = getString(R.string.ujet_email_dismiss_alert_title)
            message = getString(R.string.ujet_email_dismiss_alert_message)
            requestCode = REQUEST_EXIT
        } else if (sent) {
            message = getString(R.string.ujet_email_sent_message)
            SmartActionManager.clearSmartActionsState()
            requestCode = REQUEST_ALL_IN
            title = null
        } else {
            title = getString(R.string.ujet_email_sending_error_title)
            message = getString(R.string.ujet_email_sending_error_message)
            requestCode = 0
        }
        EmailAlertDialogFragment.newInstance(CALLBACK_REQUEST_KEY, requestCode, title, message, exit, sent)
                .show(parentFragmentManager, "EmailAlertDialogFragment")
    }

    /**
     * Finishes the current activity, then starts the survey with that same activity as the launch
     * context.
     */
    override fun showSurvey() {
        val activity = this.activity ?: return
        if (!isAdded) {
            return
        }
        activity.finish()
        UjetSurveyActivity.UjetSurveyLauncher.start(activity)
    }

    /**
     * Returns null when the fragment is not attached. Otherwise it fills fresh metrics from the
     * activity's default display. Callers use the widthPixels and heightPixels values to size the
     * thumbnails and the send button.
     */
    private fun getDisplayMetrics(): DisplayMetrics? {
        if (activity == null || !isAdded) {
            return null
        }
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        return displayMetrics
    }

    /**
     * Presenter callbacks test this value before they touch views.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * The arguments are read first because the presenter constructor receives customerEmail,
     * deflectionType and deflectedFromCall. Without an activity the method returns early, leaving
     * the presenter null; later code checks for null before using it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            deflectionType = getString(ARG_EMAIL_DEFLECTION_TYPE)
            deflectedFromCall = getBoolean(ARG_DEFLECTED_FROM_CALL, false)
            customerEmail = getString(ARG_CUSTOMER_EMAIL)
        }
        val context = activity ?: return
        val ujetContext = SessionManager.getUjetContext(context)
        val useCaseHandler = SessionManager.useCaseHandler
        val useCase = SessionManager.createTicketRepository(context)
        val ticketRepository = SessionManager.createCallRepository(context)
        val callRepository = SessionManager.createChatRepository(context)
        val chatRepository = SessionManager.createSyncTask(context)
        val gson = Uson.getInstance()
        val endUserLoader = EndUserLoader(UserPreferences(context, gson))
        val mediaRepository = SessionManager.getMediaRepository(context)
        val localRepository = LocalRepository.getInstance(context, SessionManager.configuration)
        val sendEmailHandler = SendEmailHandler(ServiceWrapper(SessionManager.createApiClient(context)))
        val callManager = SessionManager.createCallManager(context)
        presenter = MediaSelectionPresenter(ujetContext, this, useCaseHandler, useCase, ticketRepository,
                callRepository, chatRepository, endUserLoader, mediaRepository, localRepository,
                sendEmailHandler, callManager, customerEmail, deflectionType,
                deflectedFromCall)
        // The listener is registered with this fragment as lifecycle owner. Results are therefore
        // delivered only while the fragment is at least STARTED, and the listener is removed when
        // the fragment is destroyed.
        registerResultListener()
        pendingAttachmentFocus = false
    }

    /**
     * Clearing the menu first leaves only the exit item defined by ujet_menu_exit.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    /**
     * Builds and styles every view, stores the views in fields, and attaches the listeners that
     * keep the presenter's flags and the send button in step with the fields. It ends by drawing
     * the attachment slots.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ujet_fragment_email, container, false)
        view.setBackgroundColor(ujetStyle.primaryBackgroundColor)

        val endUserHeaderTextView = view.findViewById<TextView>(R.id.end_user_name)
        if (endUserHeaderTextView != null)
            UjetViewStyler.stylePrimaryText(ujetStyle, endUserHeaderTextView)

        val endUserOptionalTextView = view.findViewById<TextView>(R.id.end_user_name_optional_text)
        if (endUserOptionalTextView != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, endUserOptionalTextView)
            endUserOptionalTextView.text =
                    "(" + getString(R.string.ujet_common_optional) + ")"
        }

        val endUserNameEditText = view.findViewById<EditText>(R.id.name_edit_text)

        if (endUserNameEditText != null) {
            // Each field gets its own drawable from createInputBackground, because a single
            // StateListDrawable keeps one current state and cannot reflect focus separately for
            // several views.
            endUserNameEditText.background = createInputBackground()
            endUserNameEditText.setTextColor(ujetStyle.textSecondaryColor)
            endUserNameEditText.setHintTextColor(ujetStyle.pickerTextNoCenterColor)

            // The spoken description joins the hint with the optional label, so screen readers
            // announce both together.
            AccessibilityUtil.overrideContentDescription(endUserNameEditText, getString(R.string.ujet_email_name_input_hint) + " " + getString(R.string.ujet_common_optional))
        }
        this.nameEditText = endUserNameEditText

        val endUserEmailHeader = view.findViewById<TextView>(R.id.end_user_email)
        UjetViewStyler.stylePrimaryText(ujetStyle, endUserEmailHeader)

        val endUserEmailOptionalTextView = view.findViewById<TextView>(R.id.end_user_email_optional_text)
        if (endUserEmailOptionalTextView != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, endUserEmailOptionalTextView)
            endUserEmailOptionalTextView.text =
                    "(" + getString(R.string.ujet_survey_required_text) + ")"
        }

        emailWarning = view.findViewById(R.id.email_edit_text_warning)

        // The polite live region makes screen readers announce changes to the warning without
        // interrupting current speech.
        emailWarning?.accessibilityLiveRegion = TextView.ACCESSIBILITY_LIVE_REGION_POLITE

        val endUserEmailEditText = view.findViewById<EditText>(R.id.email_edit_text)
        if (endUserEmailEditText != null) {
            endUserEmailEditText.background = createInputBackground()
            endUserEmailEditText.setTextColor(ujetStyle.textSecondaryColor)
            endUserEmailEditText.setHintTextColor(ujetStyle.pickerTextNoCenterColor)

            AccessibilityUtil.overrideContentDescription(endUserEmailEditText, getString(R.string.ujet_email_email_input_hint) + " " + getString(R.string.ujet_survey_required_text))
            // When the email field loses focus, photoAllowed becomes true only for a non-empty
            // address that passes Validators.isValidEmail. setFlag then refreshes the warning, and
            // the send button is re-evaluated.
            endUserEmailEditText.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                val presenter = presenter
                if (!hasFocus && presenter != null) {
                    val email = endUserEmailEditText.text.toString()
                    if (presenter.view.isActive) {
                        presenter.photoAllowed = !TextUtils.isEmpty(email) && Validators.isValidEmail(email)
                        presenter.view.setFlag(true)
                        presenter.view.setEnabled(presenter.canSend())
                    }
                }

                if (emailWarning?.visibility == View.VISIBLE) {
                    // Clear first so an unchanged warning is announced again
                    if (lastEmailWarningText == emailWarning?.text.toString()) {
                        emailWarning?.contentDescription = ""
                    }
                    // Stores the text that was just announced, for comparison on the next focus
                    // loss.
                    lastEmailWarningText = emailWarning?.text.toString()
                    emailWarning?.contentDescription = emailWarning?.text.toString()
                }
            }
        }
        emailEditText = endUserEmailEditText
        val endUserMessageHeaderTextView = view.findViewById<TextView>(R.id.message_text_view)
        UjetViewStyler.stylePrimaryText(ujetStyle, endUserMessageHeaderTextView)

        val endUserMessageHeaderOptionalTextView = view.findViewById<TextView>(R.id.message_text_view_optional_text)
        if (endUserMessageHeaderOptionalTextView != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, endUserMessageHeaderOptionalTextView)
            endUserMessageHeaderOptionalTextView.text =
                    "(" + getString(R.string.ujet_survey_required_text) + ")"
        }

        instructionMessageView = view.findViewById(R.id.instruction_message)
        if (instructionMessageView != null) {
            instructionMessageView?.visibility = View.GONE
            UjetViewStyler.styleSecondaryText(ujetStyle, instructionMessageView!!)
        }

        messageWarning = view.findViewById(R.id.message_edit_text_warning)

        messageWarning?.accessibilityLiveRegion = TextView.ACCESSIBILITY_LIVE_REGION_POLITE

        val endUserMessageEditText = view.findViewById<EditText>(R.id.message_edit_text)
        if (endUserMessageEditText != null) {
            endUserMessageEditText.background = createInputBackground()
            endUserMessageEditText.setTextColor(ujetStyle.textSecondaryColor)
            endUserMessageEditText.setHintTextColor(ujetStyle.pickerTextNoCenterColor)

            AccessibilityUtil.overrideContentDescription(endUserMessageEditText, getString(R.string.ujet_email_message_input_hint) + " " + getString(R.string.ujet_survey_required_text))

            endUserMessageEditText.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                    // no op
                }

                // Runs on every edit. For example, a 9000-character message keeps videoAllowed
                // true and shows the count warning. At 10001 characters videoAllowed becomes
                // false. Clearing the field hides the warning and sets videoAllowed to false.
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    val presenter = presenter ?: return
                    val message = charSequence.toString()
                    if (presenter.view.isActive) {
                        presenter.videoAllowed = !TextUtils.isEmpty(message) && message.length <= MAX_MESSAGE_LENGTH
                        // Warn once the message gets close to the length limit
                        if (!TextUtils.isEmpty(message) && message.length > 8750f) {
                            presenter.view.setState(message.length)
                        } else {
                            presenter.view.hideMaxLengthWarning()
                        }
                        presenter.view.setEnabled(presenter.canSend())
                    }
                }

                override fun afterTextChanged(editable: Editable) {
                    // no op
                }
            })
            // When the message field loses focus, the send state is refreshed and showBanner
            // updates the empty-message warning and the layout of the attachment labels.
            endUserMessageEditText.onFocusChangeListener = View.OnFocusChangeListener { _: View, hasFocus: Boolean ->
                val presenter = presenter

                if (!hasFocus && presenter != null && presenter.view.isActive) {
                    presenter.view.setEnabled(presenter.canSend())
                    presenter.view.showBanner()
                }

                if (messageWarning?.visibility == View.VISIBLE) {
                    // Clear first so an unchanged warning is announced again
                    if (lastMessageWarningText == messageWarning?.text.toString()) {
                        messageWarning?.contentDescription = ""
                    }
                    lastMessageWarningText = messageWarning?.text.toString()
                    messageWarning?.contentDescription = messageWarning?.text.toString()
                }
            }
            // The prefilled body comes from the TextAttachment held by ServiceLocator. setText
            // fires the text watcher above, so a prefilled message immediately updates
            // videoAllowed and the send button.
            val initialText = ServiceLocator[TextAttachment::class.java].text
            //Set initial text after edit text view has been inflated
            endUserMessageEditText.post { setEditorText(endUserMessageEditText, initialText) }
        }
        messageEditText = endUserMessageEditText
        // Stays hidden until setState reports a long message.
        maxLengthWarning = view.findViewById(R.id.max_length_warning)
        if (maxLengthWarning != null) {
            maxLengthWarning?.setTextColor(ujetStyle.colorText)
            maxLengthWarning?.accessibilityLiveRegion = TextView.ACCESSIBILITY_LIVE_REGION_POLITE
            maxLengthWarning?.visibility = View.GONE
        }


        attachmentText = view.findViewById(R.id.attachment_text_view)
        if (attachmentText != null) {
            UjetViewStyler.stylePrimaryText(ujetStyle, attachmentText!!)
        }

        attachmentTextOptional = view.findViewById(R.id.attachment_text_view_optional_text)
        if (attachmentTextOptional != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, attachmentTextOptional!!)
            attachmentTextOptional?.text =
                    "(" + getString(R.string.ujet_common_optional) + ")"
        }
        val textSizeLimit = view.findViewById<TextView>(R.id.size_limit_text)
        if (textSizeLimit != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, textSizeLimit)
            textSizeLimit.accessibilityLiveRegion = TextView.ACCESSIBILITY_LIVE_REGION_POLITE

            // Any change to the visible size text triggers showResult, which rebuilds the spoken
            // description. The only exception is while focus is pending after a media pick.
            textSizeLimit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    if(pendingAttachmentFocus == false) {
                        showResult()
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                }
            })
        }
        sizeLimitText = textSizeLimit

        attachmentMissingWarning = view.findViewById(R.id.attachment_missing_warning)
        if (attachmentMissingWarning != null) {
            attachmentMissingWarning?.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
            // This content description is fixed, so the screen reader announces the same alert
            // whenever the warning becomes visible.
            attachmentMissingWarning?.contentDescription = getString(R.string.ujet_email_attachments_error_psa)
            attachmentMissingWarning?.visibility = View.GONE
        }

        val fancySendButton = view.findViewById<FancyButton>(R.id.send_button)
        if (fancySendButton != null) {
            fancySendButton.text = getString(R.string.ujet_common_send)
            UjetViewStyler.stylePrimaryButton(ujetStyle, fancySendButton)
            // Starts disabled, so nothing can be sent until the presenter's canSend allows it.
            fancySendButton.isEnabled = false
            fancySendButton.setOnClickListener { _ ->
                if (networkMonitor.isOffline) {
                    val message = getString(R.string.ujet_call_network_connection_lost)

                    if (isAdded && !isStateSaved) {
                        EmailAlertDialogFragment.newInstance(
                                CALLBACK_REQUEST_KEY,
                                0,
                                getString(R.string.ujet_common_error),
                                message, false, false)
                                .show(parentFragmentManager, "EmailAlertDialogFragment")
                    }
                    return@setOnClickListener
                }

                val presenter = presenter ?: return@setOnClickListener
                val context = fancySendButton.context ?: return@setOnClickListener
                val email = emailEditText?.text.toString()
                var message = messageEditText?.text.toString()
                val name = nameEditText?.text.toString()
                Logger2.error("Email Send Button Clicked")
                if (presenter.view.isActive) {
                    val verificationState = ServiceLocator[VerificationSmartAction::class.java]
                    val isVerified = verificationState.verified
                    // For an ongoing PSA, a separator and the verified or unverified notice are
                    // appended. For example, "Hi" becomes "Hi<br/> <br/> ------- <br/>" followed
                    // by the notice text.
                    if (presenter.repository.isOngoingPsa) {
                        val verificationText = StringBuilder()
                        verificationText.append(message)
                                .append("<br/> <br/> ------- <br/>")
                                .append(context.getString(if (isVerified) R.string.ujet_psa_email_message_verified else R.string.ujet_psa_email_message_unverified))
                        message = verificationText.toString()
                    }

                    // The button is locked before the request goes out, so further taps cannot
                    // dispatch again.
                    presenter.view.showSendIndicator()
                    val menuId = presenter.maxCount.toString()
                    val menuName = presenter.menu.name
                    val menuPath = presenter.caption
                    val menuKey = presenter.config.sessionToken
                    // True when the presenter reports at least one active media file.
                    val hasAttachments = presenter.getActiveMediaCount() > 0
                    val eventData = HashMap<String, Any>()
                    AnalyticsEventFactory.addCommonFields(eventData)
                    eventData["menu_name"] = menuName
                    eventData["menu_id"] = menuId
                    eventData["menu_path"] = menuPath
                    // menu_key is added only when the session token is non-empty. The other menu
                    // fields are always included.
                    if (!TextUtils.isEmpty(menuKey)) {
                        eventData["menu_key"] = menuKey
                    }
                    eventData["event_name"] = UjetEventType.EmailSubmitted.value
                    eventData["has_attachments"] = hasAttachments
                    presenter.view.updateData(eventData)
                    // The email is marked as sent in the repository before the request is
                    // dispatched, not when the response arrives.
                    presenter.repository.setEmailSent(true)

                    // Files are gathered in the same Selected-then-Pending order that
                    // updateAttachmentViews uses to fill the slots.
                    val files = ArrayList<MediaFile>()
                    files.addAll(presenter.mediaRepository.filesByStatus(MediaFile.Status.Selected))
                    files.addAll(presenter.mediaRepository.filesByStatus(MediaFile.Status.Pending))
                    val mediaRepository = presenter.mediaRepository
                    mediaRepository.loadFiles()
                    // Each gathered file is marked Uploading, and saveFiles then persists the
                    // repository.
                    for (file in files) {
                        file.status = MediaFile.Status.Uploading
                    }
                    mediaRepository.saveFiles()
                    // The outcome is delivered to CallStatusCallback, which holds the presenter.
                    // The request uses the same maxCount string as the menu_id event field.
                    presenter.dispatcher.executeWithCallback(presenter.tracker,
                            SendEmailHandler.SendEmailRequest(email, message, name, presenter.maxCount.toString(),
                                    presenter.message, files.toTypedArray()),
                            CallStatusCallback(presenter))
                }
            }
        }
        sendButton = fancySendButton


        // Without this call, onCreateOptionsMenu would not run and the exit item would not appear.
        this.setHasOptionsMenu(true)

        val context = activity
        if (context != null && isAdded) {
            val actionBar: ActionBar? = (activity as ActionBarHost?)?.supportActionBar
            if (actionBar != null) {
                // The menu label is upper-cased with the device's default locale.
                actionBar.title = getString(R.string.ujet_channel_menu_email).uppercase(Locale.getDefault())
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }

        attachmentPreviewLayout = view.findViewById(R.id.attachment_preview_layout)
        // The slot order decides which file each slot shows, because updateAttachmentViews matches
        // slot index to file index.
        attachmentSlots = arrayOf<RelativeLayout>(
                view.findViewById(R.id.attachment_1),
                view.findViewById(R.id.attachment_2),
                view.findViewById(R.id.attachment_3),
                view.findViewById(R.id.attachment_4),
                view.findViewById(R.id.attachment_5)
        )

        attachmentAddLayout = view.findViewById(R.id.attachment_add)

        val imageView = attachmentAddLayout?.findViewById<ImageView>(R.id.imageView)
        if (attachmentAddLayout != null && imageView != null) {
            imageView.isClickable = true
            imageView.contentDescription = getString(R.string.ujet_email_attachments_title) + "+" + getString(R.string.ujet_common_optional)
            AccessibilityUtil.addButtonRole(imageView)

            if (getDisplayMetrics() != null) {
                // The add image width is the screen width divided by 3.5, and the send button gets
                // the full screen width. For example, 1080 px gives an image width of 308 and a
                // button width of 1080.
                imageView.layoutParams.width = ((getDisplayMetrics()?.widthPixels ?: 0) / 3.5).toInt()
                sendButton?.layoutParams?.width = getDisplayMetrics()?.widthPixels ?: 0
                imageView.requestLayout()
            }

            // Tapping the add image opens the media source dialog and marks that focus should
            // return here once the pick completes.
            imageView.setOnClickListener {
                presenter?.let {presente ->
                    if(presente.view.isActive) {
                        presente.view.showSpinner()
                    }
                }

                pendingAttachmentFocus = true
            }
        }
        attachmentAddImage = imageView

        // This remove button belongs to the add tile, not to a preview, so it is hidden.
        attachmentAddLayout?.findViewById<ImageButton>(R.id.removeButton)?.apply {
            isClickable = true
            contentDescription = getString(R.string.ujet_email_attachments_remove_alert_message)
            visibility = View.GONE
        }

        // Draws the slots from the repository as it stands at view creation. On a first open,
        // every slot is hidden.
        updateAttachmentViews()

        return view
    }

    /**
     * Clears the media repository when the fragment is destroyed, so selected attachments do not
     * outlive this fragment instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.mediaRepository?.clearAll()
    }

    /**
     * Releases every view reference. Pending handler callbacks are removed so that a delayed
     * updateSizeLimitDescription cannot run after the views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        instructionMessageView = null
        maxLengthWarning = null
        attachmentMissingWarning = null
        emailWarning = null
        messageWarning = null
        sizeLimitText = null
        attachmentText = null
        attachmentTextOptional = null
        sendButton = null
        nameEditText = null
        emailEditText = null
        messageEditText = null
        attachmentAddImage  = null
        attachmentSlots  = null
        attachmentPreviewLayout = null
        attachmentAddLayout  = null
        mainHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Exit is ignored while the view is inactive. With an empty message and no ongoing PSA, the
     * presenter closes at once. Otherwise setButtons(true, false) asks for confirmation, and
     * REQUEST_EXIT handles the answer. The Home button calls presenter.onSent instead.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ujet_menu_item_exit) {
            presenter?.let {
                if (!it.view.isActive) {
                    return true
                }
                val isReady = it.view.isReady
                if (!isReady && !it.repository.isOngoingPsa) {
                    it.close()
                } else {
                    it.view.setButtons(true, false)
                }
            }

            return true
        }

        if (item.itemId == android.R.id.home) {
            presenter?.onSent()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        activity?.let { networkMonitor.stopMonitoring(it) }
    }

    /**
     * presenter.start runs on every resume, not only on the first one, before network monitoring
     * restarts.
     */
    override fun onResume() {
        super.onResume()
        val presenter = presenter
        presenter?.start()
        activity?.let { networkMonitor.startMonitoring(it) }
    }

    /**
     * Fills the count template with the current length and the limit. For example, a length of
     * 9000 gives the arguments "9000" and "10000". The same text becomes the content description
     * so the live region announces it.
     */
    override fun setState(currentCharacters: Int) {
        val warning = String.format(getString(R.string.ujet_text_limit), currentCharacters.toString(), MAX_MESSAGE_LENGTH.toString())
        maxLengthWarning?.text = warning
        maxLengthWarning?.contentDescription = warning
        maxLengthWarning?.visibility = View.VISIBLE
    }

    /**
     * The warning text depends on whether the field is empty. The warning is hidden only when the
     * presenter exists and the email is non-empty and valid. The emailEnabled argument is not
     * read.
     */
    override fun setFlag(emailEnabled: Boolean?) {
        if (TextUtils.isEmpty(emailEditText?.text.toString())) {
            emailWarning?.text = getString(R.string.ujet_email_email_input_error_empty)
        } else {
            emailWarning?.text = getString(R.string.ujet_email_email_input_error_invalid)
        }
        val presenter = presenter
        var email: String
        var isEmailValid: Boolean

        run {
            email = emailEditText?.text.toString()
            isEmailValid = presenter != null && !TextUtils.isEmpty(email) && Validators.isValidEmail(email)
        }
        emailWarning?.visibility = if (isEmailValid) View.GONE else View.VISIBLE
    }

    /**
     * Finishes the activity when exit is true. Otherwise it pops the parent manager's back stack.
     */
    override fun setChecked(exit: Boolean) {
        if (exit) {
            finish()
        } else {
            parentFragmentManager.popBackStack()
        }

    }

    /**
     * Only RESULT_OK results for CALLBACK_REQUEST_KEY are acted on. REQUEST_EXIT closes only when
     * the dialog reports clicked-button details. CALLBACK_REQUEST_EMAIL refreshes the selection
     * and the size text. REQUEST_ALL_IN closes. Request code 0, used for error alerts, matches no
     * branch.
     */
    private fun registerResultListener() {
        val listener = FragmentResultListener { requestKey, result ->
            val requestCode = result.getInt("request_code")
            val resultCode = result.getInt("result_code")
            val clickedButtonDetails = result.getBoolean("extras_clicked_button_details", false)
            if (CALLBACK_REQUEST_KEY == requestKey) {
                when (resultCode) {
                    Activity.RESULT_OK -> when (requestCode) {
                        REQUEST_EXIT -> {
                            if (clickedButtonDetails) {
                                SmartActionManager.clearSmartActionsState()
                                presenter?.close()
                            }
                        }
                        CALLBACK_REQUEST_EMAIL -> {
                            presenter?.let { presenter ->
                                presenter.updateSelection()

                                // After a pick, the missing-attachment warning is hidden unless
                                // the smart-action photo request was already shown, and the send
                                // state is re-checked.
                                if(presenter.view.isActive) {
                                    if (!SmartActionManager.photoRequestShown) {
                                        presenter.view.setVisible(false)
                                        presenter.view.setEnabled(presenter.canSend())
                                    }
                                }

                                presenter.view.showResult()
                            }
                        }
                        REQUEST_ALL_IN -> presenter?.close()
                    }
                }
            }
        }
        parentFragmentManager.setFragmentResultListener(CALLBACK_REQUEST_KEY, this, listener)
    }

    /**
     * Computes used and remaining bytes against MAX_ATTACHMENTS_SIZE_B. For example, 6,000,000
     * used bytes leave 12,000,000. With no attachments it uses the size-limit text, with five the
     * used amount, and otherwise the remaining amount. With no presenter the count is null, so the
     * remaining branch is taken. Only the content description is updated, after
     * ACCESSIBILITY_WAIT_TIMER.
     */
    override fun showResult() {
        // The description is cleared immediately, so the delayed assignment is announced as a
        // change even when the text is the same.
        sizeLimitText?.contentDescription = ""

        val maxBytes = MAX_ATTACHMENTS_SIZE_B
        // Returns without changes when the fragment has no activity.
        val mediaRepository = activity?.let { SessionManager.getMediaRepository(it) } ?: return
        val usedBytes = mediaRepository.totalFileSize(uploadableStatuses)
        val remainingBytes = maxBytes - usedBytes
        val remainingMbytes = FileUtil.getFileSizeInMB(remainingBytes)
        val usedMbytes = FileUtil.getFileSizeInMB(usedBytes)
        val count = presenter?.getActiveMediaCount()
        val userMessage: String

        // The total of five matches the number of attachment slots.
        val attachmentsCountString = getString(R.string.ujet_email_attachments_title) + " (%1\$s / 5)"
        val attachmentsCountMessage = String.format(attachmentsCountString, count.toString())

        if (count != null && count == 0)
            userMessage = getString(R.string.ujet_email_size_limit)

        else if (count != null && count == 5)
            userMessage = String.format(getString(R.string.ujet_email_attachments_description) + " MB", usedMbytes.toString())

        else userMessage = String.format(getString(R.string.ujet_email_attachments_remaining_description) + " MB"
                ,  remainingMbytes.toString())

        mainHandler.postDelayed({ updateSizeLimitDescription(attachmentsCountMessage, userMessage) }, AccessibilityUtil.ACCESSIBILITY_WAIT_TIMER)
    }

    /**
     * True whenever the message field has text. The exit menu uses this to decide whether to
     * confirm before closing.
     */
    override fun isReady(): Boolean {
        return messageEditText?.text.toString().isNotEmpty()
    }

    /**
     * Applies the same branching as showResult to the presenter's figures, with x as the remaining
     * amount, y as the used amount and n as the count. It updates the visible texts. Changing
     * sizeLimitText fires its watcher, which then rebuilds the spoken description.
     */
    override fun updateLocation(x: Double, y: Double, n: Int) {
        val attachmentsCountString = getString(R.string.ujet_email_attachments_title) + " (%1\$s / 5)"
        val attachmentsCountMessage = String.format(attachmentsCountString, n.toString())

        val userMessage = if (n == 0)
            getString(R.string.ujet_email_size_limit)
        else if (n == 5)
            String.format(getString(R.string.ujet_email_attachments_description) + " MB", y.toString())
        else String.format(getString(R.string.ujet_email_attachments_remaining_description) + " MB"
                , x.toString())

        attachmentText?.text = attachmentsCountMessage
        sizeLimitText?.text = userMessage
    }

    /**
     * Both states share the separator-colored border and button radius and differ only in fill
     * color. DesignUtil builds the state list from the two shapes.
     */
    private fun createInputBackground(): StateListDrawable {
        val inactiveBorderWidth = resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
        val radius = ujetStyle.buttonRadius
        val inactiveBackground = DesignUtil.createRoundedRectangleDrawable(ujetStyle.primaryBackgroundColor,
                ujetStyle.pickerSeparatorColor, inactiveBorderWidth, radius)
        val activeBackground = DesignUtil.createRoundedRectangleDrawable(ujetStyle.textFocusBackgroundColor,
                ujetStyle.pickerSeparatorColor, inactiveBorderWidth, radius)

        return DesignUtil.getStateListDrawable(inactiveBackground, activeBackground)
    }

    /**
     * Sizes each slot's thumbnail to one seventh of the screen height and to the screen width
     * divided by 3.5. For example, 1920×1080 gives a height of 274 and a width of 308. Slots below
     * the active media count show their file, and the rest are hidden. Focus then returns to the
     * add tile.
     */
    private fun updateAttachmentViews() {
        attachmentSlots?.let { slots ->
            for (i in slots.indices) {
                val slot = slots[i] as RelativeLayout
                val imageView = slot.findViewById<ImageView>(R.id.imageView)
                val remove = slot.findViewById<ImageButton>(R.id.removeButton)
                val displayMetrics = getDisplayMetrics()

                if (displayMetrics != null) {
                    imageView.layoutParams.height = ((displayMetrics.heightPixels / 3.5).toInt()) / 2
                    imageView.layoutParams.width = (displayMetrics.widthPixels / 3.5).toInt()
                    imageView.requestLayout()
                }

                val presenter = presenter
                if (presenter != null && i < presenter.getActiveMediaCount()) {
                    val uploadableFiles = ArrayList<MediaFile>()
                    uploadableFiles.addAll(presenter.mediaRepository.filesByStatus(MediaFile.Status.Selected))
                    uploadableFiles.addAll(presenter.mediaRepository.filesByStatus(MediaFile.Status.Pending))
                    // The index lines up with the slot because both lists follow the
                    // Selected-then-Pending order.
                    val file: MediaFile? = uploadableFiles[i]
                    if (file != null) {
                        val filePath = file.thumbnailFilename
                        Graffiti.with(activity).from(filePath).diskCache(false).into(imageView)
                        // Removal finds the first repository file with a matching localId, then
                        // discards it, removes it and saves. It refreshes the selection and the
                        // warning, and finally redraws the slots and the size description. A file
                        // without a localId makes the tap do nothing.
                        remove.setOnClickListener {
                            val presenter = this.presenter
                            if (presenter != null) {
                                val localId = file.localId ?: return@setOnClickListener
                                val mediaRepository = presenter.mediaRepository
                                mediaRepository.loadFiles()
                                for (index in mediaRepository.mediaFiles.indices) {
                                    if (mediaRepository.mediaFiles[index].localId == localId) {
                                        mediaRepository.discardFile(mediaRepository.mediaFiles[index])
                                        mediaRepository.mediaFiles.removeAt(index)
                                        break
                                    }
                                }
                                mediaRepository.saveFiles()
                                presenter.updateSelection()

                                if(presenter.view.isActive) {
                                    if (!SmartActionManager.photoRequestShown) {
                                        presenter.view.setVisible(true)
                                        presenter.view.setEnabled(presenter.canSend())
                                    }
                                }
                            }

                            updateAttachmentViews()
                            showResult()
                        }
                        // Made visible only after its thumbnail and remove handler are set.
                        slot.visibility = View.VISIBLE

                        file.originalFilename?.let {
                            // Only the file name after the last "/" is spoken. For example,
                            // "/a/b/c.jpg" gives "c.jpg", and a path without a slash is used
                            // whole.
                            imageView.contentDescription = it.substring(it.lastIndexOf("/") + 1)
                            if(pendingAttachmentFocus) {
                                val addImage = attachmentAddImage ?: return
                                activity?.let { context ->
                                    addImage.requestFocus()
                                    AccessibilityUtil.setupInitialFocus(context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager, addImage)
                                }
                            }
                        }
                    }
                } else {
                    slot.visibility = View.GONE
                }
            }
        }
        // Asks the preview layout's parent to bring the add tile into view. Nothing happens when
        // the layout has no parent.
        attachmentPreviewLayout?.parent?.requestChildFocus(attachmentAddLayout, attachmentAddLayout)
    }


    /**
     * Combines the count, the optional label and the size message into one spoken description.
     * showResult calls it after a delay.
     */
    private fun updateSizeLimitDescription(messageCount: String, userMessage: String) {
        sizeLimitText?.contentDescription = "$messageCount ${getString(R.string.ujet_common_optional)} $userMessage"
    }

    companion object {
        /**
         * This key is used both for the fragment result listener and in the arguments passed to
         * the media source dialog, so both dialogs report to the same listener.
         */
        private const val CALLBACK_REQUEST_KEY = "EmailFragment"

        private const val ARG_EMAIL_DEFLECTION_TYPE = "email_deflection_type"

        private const val ARG_DEFLECTED_FROM_CALL = "deflected_from_call"

        private const val ARG_CUSTOMER_EMAIL = "customer_email"

        /**
         * Messages longer than this disallow video. The count warning starts at 8750 characters.
         */
        private const val MAX_MESSAGE_LENGTH = 10000

        /**
         * Budget in bytes shared by all Selected and Pending files, as measured in showResult.
         */
        private const val MAX_ATTACHMENTS_SIZE_B = 18000000L

        /**
         * REQUEST_EXIT, CALLBACK_REQUEST_EMAIL and REQUEST_ALL_IN must remain distinct, because
         * the result listener branches on them. The value 0 is kept for alerts that need no
         * follow-up.
         */
        private const val REQUEST_EXIT = 100

        private const val CALLBACK_REQUEST_EMAIL = 101

        private const val REQUEST_ALL_IN = 102

        /**
         * Called from the post in onCreateView, so the initial body is set once the message
         * field's message queue runs the action.
         */
        private fun setEditorText(target: EditText, body: String) {
            target.setText(body)
        }
    }
}
