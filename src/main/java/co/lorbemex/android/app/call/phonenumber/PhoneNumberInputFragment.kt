/*
 * Collects and validates a caller's phone number before a call is created, and relays the user's
 * choices to a CallCreatePresenter. The fragment builds the presenter in onCreate from its
 * arguments and then acts as the presenter's view through the CallView4 overrides. Typing goes
 * through PhoneNumberTextWatcher, which reformats the text, stores the number on the presenter and
 * enables the next button only for a valid number. The country picker and the recording
 * confirmation dialog return through one fragment result listener under the key
 * "PhoneNumberInputFragment", matched by request codes 9 and 1005. The next and skip buttons then
 * hand the number to the presenter to start the call.
 */
package co.lorbemex.android.app.call.phonenumber

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.AnalyticsEvent
import co.lorbemex.android.AppInfo
import co.lorbemex.android.CallCreatePresenter
import co.lorbemex.android.CallType
import co.lorbemex.android.CallView4
import co.lorbemex.android.DeflectEventAction
import co.lorbemex.android.DeflectedEventsPayload
import co.lorbemex.android.EndUserLoader
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.IdLookupTask
import co.lorbemex.android.InternalDataPrefs
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.Logger2
import co.lorbemex.android.PendingCallbackRunnable
import co.lorbemex.android.PhoneNumberLoadTask
import co.lorbemex.android.PhoneNumberVerifier
import co.lorbemex.android.R
import co.lorbemex.android.RestartRequestUseCase
import co.lorbemex.android.SessionManager
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.UserPreferences
import co.lorbemex.android.app.call.regionCode.RegionCodeFragment
import co.lorbemex.android.app.call.scheduled.confirm.ScheduleConfirmDialogFragment
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.clean.entity.device.PhoneNumber
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler
import com.google.i18n.phonenumbers.NumberParseException
import java.util.Date
import java.util.Locale

internal class PhoneNumberInputFragment @Keep constructor() : UjetBaseFragment(), CallView4 {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Stays null when the arguments have no "call_create_type", so every presenter?. call in this
     * class then does nothing.
     */
    @JvmField
    var presenter: CallCreatePresenter? = null

    @JvmField
    var nextButton: FancyButton? = null
    @JvmField
    var skipButton: FancyButton? = null
    @JvmField
    var countryCodeView: TextView? = null
    @JvmField
    var disclaimerView: TextView? = null
    @JvmField
    var countryCodeLayout: LinearLayout? = null
    @JvmField
    var phoneNumberField: EditText? = null
    @JvmField
    var callCreateType: CallType? = null
    @JvmField
    var skipButtonVisible = false
    @JvmField
    var phoneDeflectionType: String? = null

    /**
     * Opens the region code picker through the presenter's view, but only while the fragment is
     * still added.
     */
    @JvmField
    val countryCodeClickListener = View.OnClickListener {
        presenter?.takeIf { it.view.isActive }?.also {
            it.view.showLoading()
        }
    }

    /**
     * Added to the phone field in onResume and removed in onPause, so it only sees edits made
     * while the fragment is resumed.
     */
    @JvmField
    val phoneNumberWatcher = PhoneNumberTextWatcher()

    /**
     * Takes the call type, IVR number, skip button flag, deflection type and scheduled date from
     * the arguments, and builds the presenter with its collaborators from SessionManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() only acts on the activity, so with no activity this exits early and leaves the
        // presenter unset.
        val context = activity ?: run {
            finish()
            return
        }

        if (arguments == null) {
            Logger2.warning("Call create type doesn't exists")
            finish()
            return
        }

        val callTypeStr = arguments?.getString("call_create_type")
        if (callTypeStr != null) {
            // valueOf throws IllegalArgumentException if the stored string matches no CallType
            // constant.
            callCreateType = CallType.valueOf(callTypeStr)
            val phoneNumber = arguments?.getString("ivr_phone_number")
            skipButtonVisible = arguments?.getBoolean("skip_button_visibility") ?: false
            phoneDeflectionType = arguments?.getString("phone_deflection_type")
            val date = arguments?.getSerializable("scheduled_date") as? Date
            val localRepository =
                LocalRepository.getInstance(context, SessionManager.configuration)
            presenter = CallCreatePresenter(
                context,
                ujetContext,
                localRepository,
                apiManager,
                callCreateType ?: return,
                phoneNumber,
                phoneDeflectionType,
                date,
                this,
                SessionManager.useCaseHandler,
                PhoneNumberVerifier(SessionManager.getDevicePreferences(context)),
                PhoneNumberLoadTask(SessionManager.getDevicePreferences(context)),
                SessionManager.createSessionStore(context),
                IdLookupTask(SessionManager.createSettingsManager(context)),
                SessionManager.createTicketRepository(context),
                EndUserLoader(UserPreferences.getInstance(context, Uson.getInstance())),
                SessionManager.createSyncTask(context),
                RestartRequestUseCase(SessionManager.createSyncManager(context))
            )

            // Registered only when a presenter exists, because every result handler works on
            // presenter state.
            registerFragmentResultListener()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // InAppIvrCall gets its own layout with a skip button. Every other type uses the standard
        // layout, which has no description and starts with the disclaimer hidden.
        val view = if (callCreateType == CallType.InAppIvrCall) {
            createInAppIvrView(inflater, container)
        } else {
            inflater.inflate(R.layout.ujet_fragment_phone_number_input, container, false)?.let { v ->
                UjetViewStyler.styleFragmentBottomBackground(ujetStyle, v)
                val titleTextView = v.findViewById<TextView>(R.id.title_view)
                UjetViewStyler.overrideTypeface(ujetStyle, titleTextView)
                UjetViewStyler.stylePrimaryText(ujetStyle, titleTextView)
                titleTextView.text = getString(R.string.ujet_ask_phone_number_title)
                v.findViewById<View>(R.id.description).visibility = View.GONE
                // Must be assigned before setVisible(false) below, which does nothing while
                // disclaimerView is null.
                disclaimerView = v.findViewById(R.id.disclaimer)
                setVisible(false)

                bindViews(v)
                v
            }
        }

        setHasOptionsMenu(true)
        return view
    }

    /**
     * Inflates the in-app IVR layout. Its skip button bypasses number entry: it disables both
     * buttons and asks the presenter's call creator to proceed.
     */
    fun createInAppIvrView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        return inflater.inflate(
            R.layout.ujet_fragment_phone_number_input_in_app_ivr,
            container,
            false
        )?.also { view ->
            UjetViewStyler.styleFragmentBottomBackground(ujetStyle, view)
            val titleTextView = view.findViewById<TextView>(R.id.title_view)
            UjetViewStyler.overrideTypeface(ujetStyle, titleTextView)
            UjetViewStyler.stylePrimaryText(ujetStyle, titleTextView)
            titleTextView.isAllCaps = true
            titleTextView.text = getString(R.string.ujet_ask_phone_number_title_lite).also {
                titleTextView.contentDescription = it
            }

            bindViews(view)
            phoneNumberField?.apply {
                typeface = ujetStyle.typeFace
            }

            skipButton = (view.findViewById<FancyButton>(R.id.skip_and_call_button))?.apply {
                UjetViewStyler.styleFlatButton(ujetStyle, this)
                // The flag comes from "skip_button_visibility" in the arguments and defaults to
                // false, so the skip button stays gone unless the caller asks for it.
                visibility = if (skipButtonVisible) View.VISIBLE else View.GONE
                setOnClickListener {
                    // Both buttons are disabled first so that a second tap cannot start another
                    // call while this one is being created.
                    nextButton?.isEnabled = false
                    nextButton?.setIndicatorVisible(true)
                    isEnabled = false

                    presenter?.also {
                        if (it.callCreateType == CallType.InAppIvrCall) {
                            it.checkRateDialog()
                        }

                        it.callCreator?.apply {
                            // Passes null as the first argument together with the presenter's
                            // source id and scheduled date.
                            onEvent(null, it.sourceId, it.scheduledDate)
                        }
                    }
                }
            }

            val descriptionView = view.findViewById<TextView>(R.id.description)
            UjetViewStyler.overrideTypeface(ujetStyle, descriptionView)
            UjetViewStyler.styleSecondaryText(ujetStyle, descriptionView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items added by the host first so that only the exit item is shown.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.ujet_menu_item_exit -> {
            // Exit finishes the activity if the fragment is still added, and always lets the
            // presenter run its rate dialog check.
            presenter?.also { presenter ->
                if (presenter.view.isActive) {
                    presenter.view.finish()
                }

                presenter.checkRateDialog()
            }
            true
        }
        android.R.id.home -> {
            // While a fragment tagged "LoadingStateFragment" is in this manager, Up closes the
            // whole activity instead of stepping back.
            if (parentFragmentManager.findFragmentByTag("LoadingStateFragment") != null) {
                finish()
            } else {
                presenter?.also { presenter ->
                    if (presenter.view.isActive) {
                        // clearMessages pops the back stack when it holds more than one entry and
                        // otherwise finishes the activity.
                        presenter.view.clearMessages()
                    }

                    if (presenter.callCreateType == CallType.InAppIvrCall) {
                        presenter.checkRateDialog()
                    }
                }
            }
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Drops view references so that the destroyed view hierarchy is not kept alive, and clears the
     * country code flag so a later onResume does not move focus to a layout that no longer exists.
     */
    override fun onDestroyView() {
        nextButton = null
        skipButton = null
        countryCodeView = null
        phoneNumberField = null
        countryCodeLayout = null
        AccessibilityUtil.isCountryCodeClicked = false

        super.onDestroyView()
    }

    override fun onPause() {
        // Removing the watcher here pairs with adding it in onResume, so the watcher is never
        // added twice.
        phoneNumberField?.removeTextChangedListener(phoneNumberWatcher)

        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val windowToken = phoneNumberField?.windowToken
        if (windowToken != null) {
            // The keyboard can only be hidden while the field is attached to a window; otherwise
            // there is no token to pass.
            imm.hideSoftInputFromWindow(
                windowToken, 0
            )
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (isAdded) {
            (activity as? ActionBarHost)?.apply {
                supportActionBar?.apply {
                    // Only hosts that implement ActionBarHost get the upper-cased support title
                    // and an Up arrow.
                    title = getString(R.string.ujet_common_support).uppercase(Locale.getDefault())
                    setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        // initialize runs before the watcher is attached, so text the presenter writes into the
        // field here is not reformatted by PhoneNumberTextWatcher.
        presenter?.initialize()

        phoneNumberField?.addTextChangedListener(phoneNumberWatcher)

        // Move accessibility focus back to the country code picker
        if (AccessibilityUtil.isCountryCodeClicked) {
            countryCodeLayout?.requestFocus()
            countryCodeLayout?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * Handles results from RegionCodeFragment (request code 9, set in showLoading) and
     * ConfirmationDialogFragment (request code 1005, set in reset). Both send them under this
     * fragment's key.
     */
    fun registerFragmentResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "PhoneNumberInputFragment", this
        ) { key, bundle ->
            if ("PhoneNumberInputFragment" == key) {
                val requestCode = bundle.getInt("request_code")
                val resultCode = bundle.getInt("result_code")
                when (requestCode) {
                    9 -> {
                        // A new region updates the region code and its calling code, then clears
                        // the stored number so normalizePhoneNumber starts again from the new
                        // country.
                        if (resultCode == Activity.RESULT_OK) {
                            val regionCode = bundle.getString("region_code")
                            this.presenter?.also { presenter ->
                                presenter.regionCode = regionCode

                                presenter.countryCallingCode =
                                    presenter.phoneNumberUtil.getCountryCodeForRegion(regionCode).toString()
                                presenter.formattedPhoneNumber = null
                                presenter.normalizePhoneNumber()
                            }
                        }
                    }
                    1005 -> {
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                // Yes stores "recording_permission_granted" for a verified
                                // presenter and "recording_permission_not_asked" otherwise, then
                                // starts the call. showError only saves that status to
                                // InternalDataPrefs.
                                val positiveButtonClicked =
                                    bundle.getBoolean("extras_first_button_clicked", false)
                                if (positiveButtonClicked) {
                                    presenter?.also { presenter ->
                                        if (!presenter.view.isActive) {
                                            return@setFragmentResultListener
                                        }

                                        val permission = if (presenter.isVerified) {
                                            "recording_permission_granted"
                                        } else {
                                            "recording_permission_not_asked"
                                        }
                                        presenter.view.showError(permission)
                                        // Without both a calling code and a stored number the call
                                        // is not started, and the status saved above is left in
                                        // place.
                                        val countryCallingCode = presenter.countryCallingCode ?: return@setFragmentResultListener
                                        val formattedPhoneNumber = presenter.formattedPhoneNumber ?: return@setFragmentResultListener
                                        presenter.startCall(
                                            countryCallingCode, formattedPhoneNumber, presenter.sourceId
                                        )
                                    }
                                } else {
                                    val negativeButtonClicked =
                                        bundle.getBoolean("extras_second_button_clicked", false)
                                    // A result with neither button flag set is ignored.
                                    if (!negativeButtonClicked) {
                                        return@setFragmentResultListener
                                    }
                                    presenter?.also { presenter ->
                                        if (!presenter.view.isActive) {
                                            return@setFragmentResultListener
                                        }

                                        // No stores "recording_permission_denied" when verified,
                                        // but the call is still started.
                                        val permission = if (presenter.isVerified) {
                                            "recording_permission_denied"
                                        } else {
                                            "recording_permission_not_asked"
                                        }
                                        presenter.view.showError(permission)
                                        val countryCallingCode = presenter.countryCallingCode ?: return@setFragmentResultListener
                                        val formattedPhoneNumber = presenter.formattedPhoneNumber ?: return@setFragmentResultListener
                                        presenter.startCall(
                                            countryCallingCode, formattedPhoneNumber, presenter.sourceId
                                        )
                                    }
                                }
                            }
                            // Cancelling the dialog undoes what the next button click did, so the
                            // user can submit again.
                            Activity.RESULT_CANCELED -> {
                                nextButton?.setIndicatorVisible(false)
                                nextButton?.isEnabled = true
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * The watcher calls this with the result of its validity check, so the next button is enabled
     * only for a number that parses as valid.
     */
    override fun setInputEnabled(enabled: Boolean) {
        nextButton?.apply {
            isEnabled = enabled
        }
    }

    /**
     * Styles the disclaimer and shows or hides it. It does nothing for the IVR layout, which never
     * sets disclaimerView.
     */
    override fun setVisible(shouldShow: Boolean) {
        (disclaimerView)?.also {
            UjetViewStyler.overrideTypeface(ujetStyle, it)
            UjetViewStyler.styleSecondaryText(ujetStyle, it)
            it.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * Writes the calling code into the country code view and marks that view with a button role
     * for accessibility services.
     */
    override fun showToast(countryCode: String) {
        (countryCodeView)?.apply {
            text = countryCode
        }

        (countryCodeView)?.also { view ->
            AccessibilityUtil.addButtonRole(view)
        }
    }

    /**
     * Replaces the field text. If the watcher is attached, this text is run through the formatter
     * as well.
     */
    override fun showPrompt(phoneNumber: String) {
        phoneNumberField?.also {
            it.setText(phoneNumber)
        }
    }

    override fun showWarning(phoneNumberHint: String) {
        phoneNumberField?.also {
            it.hint = phoneNumberHint
        }
    }

    /**
     * Steps back only when there is an earlier entry to return to; with one entry or none the
     * activity is closed.
     */
    override fun clearMessages() {
        if (parentFragmentManager.backStackEntryCount > 1) {
            parentFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun finish() {
        activity?.finish()
    }

    /**
     * Closes the activity's task and then starts the CSAT activity from it.
     */
    override fun showEmpty() {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }

        ActivityUtils.closeTask(activity)
        UjetCsatActivity.Launcher.start(activity)
    }

    /**
     * Closes the activity's task and starts the survey activity.
     */
    override fun hideKeyboard() {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }

        ActivityUtils.closeTask(activity)
        UjetSurveyActivity.UjetSurveyLauncher.start(activity)
    }

    /**
     * Saves the recording permission status string to InternalDataPrefs using the application
     * context.
     */
    override fun showError(recordingPermission: String) {
        val activity = activity ?: return
        if (!isAdded) {
            return

        }

        InternalDataPrefs.saveRecordingPermissionStatus(activity.applicationContext, recordingPermission)
    }

    override fun isActive(): Boolean = isAdded

    /**
     * The next button may be showing its progress state from a click, so it is restored before the
     * error dialog appears. onDismiss runs when the dialog closes.
     */
    override fun showDialog(title: String?, errorMessage: String, buttonMessage: String?, onDismiss: (() -> Unit)?) {
        if (!isAdded) {
            return
        }

        // reset views upon showing dialog
        nextButton?.isEnabled = true
        nextButton?.setIndicatorVisible(false)

        AlertDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", errorMessage)
                putString("confirm_button_message", buttonMessage)
                putBoolean("error", true)
            }
            onDismissCallback = onDismiss
        }.show(parentFragmentManager, "AlertDialogFragment")
    }

    /**
     * If channelId is non-empty, reports a call-scheduled analytics event for the current call,
     * then shows the schedule confirmation dialog whenever the fragment is added.
     */
    override fun showMessage(source: Int, channelId: String?) {
        if (!isAdded) {
            return
        }

        val context = activity

        if (context != null && isAdded && !channelId.isNullOrEmpty()) {
            val callManager = SessionManager.createCallManager(context)

            val payload = DeflectedEventsPayload.of(
                AnalyticsEvent.callScheduled(
                    callManager.callId,
                    source,
                    callManager.channelId.orEmpty(),
                    channelId
                )
            )
            val requestValue = DeflectEventAction.DeflectEventRequest(payload)

            // Before the call manager's report has been sent, the event is handed to a
            // PendingCallbackRunnable on the main looper after 1000 ms instead of being sent now.
            if (callManager.reportSent) {
                callManager.sendEvent(requestValue)
            } else {
                MainLooper.postDelayed(
                    PendingCallbackRunnable(
                        callManager,
                        requestValue
                    ), 1000
                )
            }
        }

        return ScheduleConfirmDialogFragment().show(parentFragmentManager, "ScheduleConfirmDialogFragment")
    }

    /**
     * Announces the invalid-number title through the accessibility manager so that TalkBack users
     * hear that the number is wrong.
     */
    override fun showRetry() {
        (activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.apply {
            val str = getString(R.string.ujet_ask_phone_number_invalid_title)
            AccessibilityUtil.invokeTalkbackAnnouncementEvent(this, str)
        }
    }

    /**
     * Replaces this fragment with the region picker. The request key and code 9 tell it where to
     * send its result so that the listener above can apply it.
     */
    override fun showLoading() {
        FragmentUtils.replaceFragment(
            this,
            RegionCodeFragment().apply {
                arguments = bundleOf(
                    "args_request_key" to "PhoneNumberInputFragment",
                    "args_request_code" to 9
                )
            },
            "RegionCodeFragment"
        )
    }

    /**
     * Asks for recording consent. The answer comes back as request code 1005, and either answer
     * leads to startCall.
     */
    override fun reset() {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }

        ConfirmationDialogFragment
            .newInstance(
                requestCode = 1005,
                requestKey = "PhoneNumberInputFragment",
                title = getString(R.string.ujet_channel_title),
                message = HtmlCompat.fromHtml(
                    getString(
                        R.string.ujet_ask_to_record_description,
                        AppInfo.getAppName(
                            activity.applicationContext
                        )
                    ), 0
                ).toString(),
                firstButtonText = getString(R.string.ujet_common_yes),
                secondButtonText = getString(R.string.ujet_common_no)
            )
            .show(parentFragmentManager, "Confirmation Dialog Fragment")
    }

    /**
     * Binds the views that both layouts share and wires the next button, which saves the number
     * and starts the call. It also sets nextButton, countryCodeView, countryCodeLayout and
     * phoneNumberField.
     */
    fun bindViews(view: View) {
        nextButton = view.findViewById<FancyButton>(R.id.next_button)?.apply {
            // Starts disabled; the watcher enables it once the entered number is valid.
            isEnabled = false
            setOnClickListener {
                isEnabled = false
                setIndicatorVisible(true)
                skipButton?.isEnabled = false
                presenter?.also { presenter ->
                    presenter.takeIf {
                        val date = it.scheduledDate
                        // A scheduled date that is already in the past stops the flow with a
                        // reschedule dialog. takeIf then yields null, so the block below is
                        // skipped.
                        if (date == null || !date.before(Date())) {
                            return@takeIf true
                        }

                        it.view.showDialog(
                            it.context.getString(R.string.ujet_schedule_time_error_title),
                            it.context.getString(R.string.ujet_schedule_time_error_message),
                            it.context.getString(R.string.ujet_common_reschedule)
                        ) {
                            presenter.onReschedule()
                        }
                        return@takeIf false
                    }?.also {
                        val formattedPhoneNumber = it.formattedPhoneNumber
                        // An empty number shows a simple dialog and goes no further. Nothing in
                        // this branch re-enables the button.
                        if (formattedPhoneNumber.isNullOrEmpty()) {
                            CallView4.DialogHelper.showSimpleDialog(
                                it.view, it.context.getString(R.string.ujet_ask_phone_number_invalid_message)
                            )
                            return@also
                        }
                        // Saves the number as a PhoneNumber built from calling code, formatted
                        // number and region. If any of them is null, the save and everything after
                        // it is skipped.
                        it.useCaseHandler.execute(
                            it.savePhoneNumber,
                            PhoneNumberVerifier.VerificationRequest(
                                PhoneNumber(
                                    it.countryCallingCode ?: return@also,
                                    it.formattedPhoneNumber ?: return@also,
                                    it.regionCode ?: return@also
                                )
                            )
                        )
                        if (!it.view.isActive) {
                            return@also
                        }

                        // A verified scheduled call first asks for recording consent through
                        // reset(). Every other case records "not asked" and starts the call right
                        // away.
                        if (it.callCreateType == CallType.Scheduled && it.isVerified) {
                            it.view.reset()
                        } else {
                            it.view.showError("recording_permission_not_asked")
                            val countryCallingCode = it.countryCallingCode ?: return@also
                            val formattedPhoneNumber = it.formattedPhoneNumber ?: return@also
                            it.startCall(countryCallingCode, formattedPhoneNumber, it.sourceId)

                            if (it.callCreateType == CallType.InAppIvrCall) {
                                it.checkRateDialog()
                            }
                        }
                    }
                }
            }
            UjetViewStyler.stylePrimaryButton(ujetStyle, this)
        }

        countryCodeView = view.findViewById<TextView>(R.id.country_code)?.apply {
            UjetViewStyler.overrideTypeface(ujetStyle, this)
            UjetViewStyler.stylePrimaryText(ujetStyle, this)
        }
        view.findViewById<ImageView>(R.id.country_code_icon).apply {
            setColorFilter(ujetStyle.colorPrimary)
        }
        view.findViewById<LinearLayout>(R.id.country_code_layout).apply {
            setOnClickListener(countryCodeClickListener)
            countryCodeLayout = this
        }
        phoneNumberField = view.findViewById<EditText>(R.id.phone_number)?.apply {
            UjetViewStyler.stylePrimaryEditText(ujetStyle, this)
            AccessibilityUtil.overrideContentDescription(this, getString(R.string.ujet_ask_phone_number_title))
        }
        view.findViewById<View>(R.id.phone_number_under_bar).apply {
            setBackgroundColor(ujetStyle.colorPrimary)
        }
        // Tapping anywhere in the field's surrounding area focuses the field, moves the caret to
        // the end and opens the soft keyboard.
        view.findViewById<View>(R.id.phone_number_boundary).apply {
            setOnClickListener {
                val phoneNumberField = phoneNumberField ?: return@setOnClickListener
                phoneNumberField.requestFocus()
                phoneNumberField.setSelection(phoneNumberField.length())

                val activity = this@PhoneNumberInputFragment.activity
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                    this@PhoneNumberInputFragment.phoneNumberField?.let { showSoftInput(it, 0) }
                }
            }
        }
        view.findViewById<LinearLayout>(R.id.phone_number_layout).apply {
            setBackgroundColor(ujetStyle.pickerBackgroundColor)
        }
    }

    /**
     * Only afterTextChanged does any work. It rewrites the text to the digits-only formatted
     * number, validates it and keeps the next button and the announcements in step with it.
     */
    inner class PhoneNumberTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            presenter?.also { presenter ->
                val originalString: String = s.toString()
                // Strips '-', '+', '(', ')' and whitespace. For example, "(201) 555-0123" becomes
                // "2015550123".
                val digits = originalString.replace("[-+()\\s]".toRegex(), "")
                if (digits.isEmpty()) {
                    presenter.formattedPhoneNumber = ""
                } else {
                    val formatter = presenter.phoneNumberUtil.getAsYouTypeFormatter(presenter.countryCallingCode)
                    // feed '+' and the country calling code first, then the digits
                    formatter.inputDigit('+')
                    for (i in 0 until (presenter.countryCallingCode?.length ?: 0)) {
                        formatter.inputDigit((presenter.countryCallingCode ?: return@also)[i])
                    }
                    var result = ""

                    for (i in digits.indices) {
                        result = formatter.inputDigit(digits[i])
                    }
                    // Removes the "+code" prefix, then spaces and dashes. For example, with code
                    // "1" a formatter result of "+1 201-555-0123" becomes " 201-555-0123" and then
                    // "2015550123".
                    result = result.replace("+" + presenter.countryCallingCode, "")
                    presenter.formattedPhoneNumber = result.replace("[- ]".toRegex(), "")
                }
                // Rewriting the Editable fires this callback again. The second pass yields the
                // same string, so the text is not replaced again.
                if (presenter.formattedPhoneNumber!! != originalString) {
                    s.replace(0, s.length, presenter.formattedPhoneNumber!!)
                }

                try {
                    // parse throws NumberParseException for text it cannot read as a number, and
                    // that is announced as a retry below.
                    val isValid = presenter.phoneNumberUtil.let {
                        it.isValidNumber(
                            it.parse(
                                presenter.formattedPhoneNumber,
                                presenter.regionCode
                            )
                        )
                    }

                    if (presenter.view.isActive) {
                        presenter.view.setInputEnabled(isValid)
                        val newTextLength = digits.length
                        // digits is compared with the digits stored on the previous pass, so
                        // deleting text does not trigger an announcement.
                        val previousTextLength = presenter.extraText?.length ?: return@also

                        presenter.numberLength?.apply {
                            // indicates some value is already entered e.g. not hint or beginning of the writing
                            if (!isValid && newTextLength >= toInt() && newTextLength >= previousTextLength) {
                                presenter.view.showRetry()
                            }
                        }
                    }
                } catch (e: NumberParseException) {
                    presenter.view.showRetry()
                }

                presenter.extraText = digits
            }

            // just to calculate hint
            phoneNumberField?.also { field ->
                val str = Regex(".").replace(s, "$0 ")
                field.hint = str.ifEmpty { "(201) 555-0123" }
            }
        }
    }
}
