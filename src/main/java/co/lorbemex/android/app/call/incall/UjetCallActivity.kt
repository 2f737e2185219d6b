/*
 * Hosts InCallFragment in fragment_container and passes it error details read from intent extras.
 * onCreate adds the fragment only when none is tagged yet. onNewIntent removes the current one and
 * then shows either an interrupted-call dialog or a fresh InCallFragment. The back key goes first
 * to an email, phone-input or schedule fragment, and only then pops the back stack or finishes.
 */
package co.lorbemex.android.app.call.incall

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.CallType
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment

/**
 * The root activity holds the InCall fragment which handles the ongoing calls.
 */
internal class UjetCallActivity : ActionBarHost() {

    /**
     * These persist across intents. handleIntentErrors overwrites only the fields whose extras are
     * present, so values from an earlier intent can carry over.
     */
    private var errorReason: String? = null
    private var errorMessage: String? = null
    private var hasErrorType = false

    private fun handleIntentErrors(intent: Intent?) {
        if (intent != null && intent.hasExtra("error_reason")) {
            errorReason = intent.getStringExtra("error_reason")
        }

        if (intent != null && intent.hasExtra("error_code")) {
            val code = intent.getIntExtra("error_code", 0)
            var message: String? = null

            if (intent.hasExtra("error_message")) {
                message = intent.getStringExtra("error_message")
            }

            // For example, code 409 with message "Line busy" sets hasErrorType to true and keeps
            // "Line busy". Code 409 with an empty message, or any other code such as 500, gives
            // the generic connect-failure string. Without "error_code", both fields keep their
            // values.
            if (code == 409 && message != null && message.isNotEmpty()) {
                hasErrorType = true
                errorMessage = message
            } else {
                hasErrorType = false
                errorMessage = getString(R.string.ujet_error_call_connect_fail_android)
            }
        }
    }

    override fun handleWebViewDisabled() {
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled")
            WebViewErrorHandler.showWebViewError(applicationContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ujet_activity_in_call)

        // Colorize the status bar
        window.statusBarColor = ujetStyle.colorPrimary

        ActivityUtils.showOverLockScreen(this)

        handleIntentErrors(intent)

        // After recreation the manager restores the tagged fragment with its arguments, so a new
        // one is added only on first creation.
        var fragment = supportFragmentManager.findFragmentByTag("InCallFragment")
        if (fragment == null) {
            fragment = InCallFragment()
            fragment.arguments = Bundle().apply {
                putString("error_reason", errorReason)
                putString("error_message", errorMessage)
                putBoolean("error_type", hasErrorType)
            }

            val fm = supportFragmentManager
            fm.beginTransaction()
                .add(R.id.fragment_container, fragment, "InCallFragment")
                .commit()
        }

        Logger2.debug("UjetCallActivity is created")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press is handled here, not auto-repeats. The fragments are checked
        // in the order email, phone, schedule, and the first match consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val emailFragment = supportFragmentManager.findFragmentByTag("EmailFragment")
            val scheduleFragment =
                supportFragmentManager.findFragmentByTag("ScheduleTimePickerFragment")
            val phoneFragment =
                supportFragmentManager.findFragmentByTag("PhoneNumberInputFragment")

            when {
                emailFragment is EmailFragment && keyCode == KeyEvent.KEYCODE_BACK -> {
                    emailFragment.presenter?.onSent()
                    return true
                }

                phoneFragment is PhoneNumberInputFragment && keyCode == KeyEvent.KEYCODE_BACK -> {
                    phoneFragment.presenter?.run {
                        if (view.isActive()) {
                            view.clearMessages()
                        }

                        // For an in-app IVR call the rate dialog is checked; either way the event
                        // is consumed.
                        if (callCreateType == CallType.InAppIvrCall) {
                            checkRateDialog()
                            return true
                        }
                    }
                    return true
                }

                scheduleFragment is ScheduleTimePickerFragment && keyCode == KeyEvent.KEYCODE_BACK -> {
                    scheduleFragment.presenter?.run {
                        if (view.isActive()) {
                            view.finish()
                        }

                        val rateRepository = localRepository.rateRepository
                        // The rate repository is only touched when rating is still possible. An
                        // enabled survey is then switched off, marked unanswered and reported
                        // through showError. Otherwise progress is hidden when a rating can be
                        // shown.
                        if (!rateRepository.isRatePossible) return true

                        if (rateRepository.rating?.surveyEnabled == true) {
                            rateRepository.setRatePossible(false)
                            rateRepository.markSurveyUnanswered()
                            view.showError()
                        } else if (rateRepository.canShowRating()) {
                            view.hideProgress()
                        }

                    }
                    return true
                }
            }

            // With more than one back-stack entry the top one is popped; otherwise the activity
            // finishes. onBackPressed follows the same rule.
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
                return true // consumed the event
            }

            finish()
            return true // consumed the event
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Logger2.info("Started the call activity with new intent")
        val fragmentManager = supportFragmentManager
        // The removal of the old InCallFragment and the addition of the new fragment or dialog
        // share this single transaction.
        val fragmentTransaction = fragmentManager.beginTransaction()
        val calledFragment = fragmentManager.findFragmentByTag("InCallFragment")
        if (calledFragment != null) {
            fragmentTransaction.remove(calledFragment)
        }

        // Handle the interrupted calls on a new dialog fragment
        if (intent.hasExtra("ujet_menu_id")) {
            val dialogFragment = CallInterruptedDialogFragment().apply {
                // A missing message becomes an empty string and a missing menu id becomes 0.
                message = intent.extras?.getString("ujet_message_extra") ?: ""
                menuId = intent.extras?.getInt("ujet_menu_id") ?: 0
            }

            // Showing with a transaction adds the dialog and commits, which also applies the
            // pending removal.
            dialogFragment.show(fragmentTransaction, "CallInterruptedDialogFragment")
        } else {
            handleIntentErrors(intent)

            val fragment = InCallFragment()
            fragment.arguments = Bundle().apply {
                putString("error_reason", errorReason)
                putString("error_message", errorMessage)
                putBoolean("error_type", hasErrorType)
            }

            fragmentTransaction
                .add(R.id.fragment_container, fragment, "InCallFragment")
                .commit()
        }
    }
}
