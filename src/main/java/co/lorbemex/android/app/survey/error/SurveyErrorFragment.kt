/*
 * Shows the survey error screen and lets the user resend, skip or exit. onCreate reads the retry
 * state from the arguments and builds a SurveyPresenter with this fragment as its ConfirmView. The
 * presenter then drives the screen through setEnabled, showText, showConfirm and close. Resend
 * retries according to the retry state, while skip and the exit menu item clear the stored rating
 * data and hand control back to the hosting ActionListener through onHide. Screen swaps replace
 * this fragment and clear the back stack.
 */
package co.lorbemex.android.app.survey.error

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.annotation.Keep
import co.lorbemex.android.ApiClientHolder
import co.lorbemex.android.ActionListener
import co.lorbemex.android.ConfirmView
import co.lorbemex.android.SessionManager
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.RateCallback
import co.lorbemex.android.SubmitSurveyUseCase
import co.lorbemex.android.SurveyPresenter
import co.lorbemex.android.SurveyRetryState
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.R
import co.lorbemex.android.app.survey.rating.SurveyFragment
import co.lorbemex.android.app.survey.success.SurveySuccessFragment
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

internal class SurveyErrorFragment @Keep constructor() : UjetBaseFragment(), ConfirmView {

    /**
     * The hosting activity, set in onAttach and cleared in onDestroy.
     */
    private var surveyListener: ActionListener? = null
    private var titleView: TextView? = null
    private var resendButton: FancyButton? = null

    lateinit var presenter: SurveyPresenter
        private set

    /**
     * Decides what resend does. It stays NONE when no state was passed.
     */
    private var errorType = SurveyRetryState.NONE

    override fun close() {
        surveyListener?.onHide()
    }

    /**
     * A true value marks work in progress: the resend button is disabled and shows its indicator.
     * A false value enables the button again and moves accessibility focus to the title.
     */
    override fun setEnabled(isEnabled: Boolean) {

        if (!isEnabled) {
            titleView?.let { titleView ->
                //Setting accessibility focus on the header text view.
                AccessibilityUtil.setupInitialFocus(
                    activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
                    titleView
                )
            }
        }

        resendButton?.let { button ->
            button.isEnabled = !isEnabled
            button.setIndicatorVisible(isEnabled)
        }
    }

    override fun showText(message: String?) {
        // Fragment transactions need an attached fragment, so presenter calls that arrive after
        // detach are ignored.
        if (!isAdded) return

        // The message reaches the success screen under "extra_message".
        val fragment = SurveySuccessFragment()
        val arg = Bundle()
        arg.putString("extra_message", message)
        fragment.arguments = arg

        FragmentUtils.replaceFragmentAndClearBackStack(this, fragment, "SurveySuccessFragment")
    }

    override fun showConfirm() {
        if (!isAdded) return
        FragmentUtils.replaceFragmentAndClearBackStack(this, SurveyFragment(), "SurveyFragment")
    }

    override fun isActive(): Boolean = isAdded

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an ActionListener fails at attach time, with a message naming the
        // context.
        surveyListener = try {
            context as ActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement SurveyListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an activity, the method returns before the retry state is read or the presenter
        // is created.
        val context = activity?.applicationContext ?: return

        arguments?.let { bundle ->
            errorType = bundle.getString(EXTRA_SURVEY_ERROR_TYPE)?.let {
                SurveyRetryState.valueOf(it)
            } ?: SurveyRetryState.NONE
        }

        val repository = LocalRepository.getInstance(context, SessionManager.configuration)
        val useCaseHandler = SessionManager.useCaseHandler
        val apiClient = SessionManager.createApiClient(context)

        // This fragment is passed as the presenter's view, and the repository, handler and API
        // client all come from SessionManager.
        presenter = SurveyPresenter(
            this, repository, useCaseHandler,
            SubmitSurveyUseCase(ApiClientHolder.getInstance(apiClient)),
            errorType
        )

        // Needed so that onCreateOptionsMenu runs and inflates the exit item.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.ujet_fragment_survey_error, container, false).apply {
            setBackgroundColor(ujetStyle.primaryBackgroundColor)
        }

        titleView = view.findViewById<TextView>(R.id.title).apply {
            UjetViewStyler.overrideTypeface(ujetStyle, this)
            UjetViewStyler.stylePrimaryText(ujetStyle, this)
        }

        view.findViewById<TextView>(R.id.description).apply {
            UjetViewStyler.overrideTypeface(ujetStyle, this)
            UjetViewStyler.styleSecondaryText(ujetStyle, this)
        }

        view.findViewById<FancyButton>(R.id.ujet_survey_skip).apply {
            UjetViewStyler.styleInvertedButton(ujetStyle, this)
            setOnClickListener(::onSkipClicked)
        }

        resendButton = view.findViewById<FancyButton>(R.id.ujet_survey_resend).apply {
            UjetViewStyler.stylePrimaryButton(ujetStyle, this)
            setOnClickListener(::onResendClicked)
        }

        return view
    }

    /**
     * Clears the stored rating data, then closes through the presenter's view.
     */
    private fun onSkipClicked(view: View) {
        presenter.apply {
            localRepository.rateRepository.clearRatingData()
            this.view.close()
        }
    }

    /**
     * For example, with RE_TRY_SEND_SURVEY_DATA a click disables the button, then resubmits the
     * stored rating's status text and id with a copy of the selected answers, and RateCallback
     * handles the outcome.
     */
    private fun onResendClicked(view: View) {

        presenter.apply {
            when (errorType) {
                // A failed survey load is retried by replacing this screen with a new
                // SurveyFragment.
                SurveyRetryState.RE_TRY_GET_SURVEY_DATA -> {
                    this.view.showConfirm()
                }
                SurveyRetryState.RE_TRY_SEND_SURVEY_DATA -> {
                    this.view.setEnabled(true)
                    val communication =
                        localRepository.rateRepository.rating ?: return
                    useCaseHandler.executeWithCallback(
                        sendSurvey,
                        SubmitSurveyUseCase.SubmitSurveyParams(
                            communication.getStatusText() ?: return, communication.id,
                            HashMap(selectedAnswers)
                        ),
                        RateCallback(this)
                    )
                }
                else -> {
                    // NONE and any other state end the survey the same way skip does.
                    localRepository.rateRepository.clearRatingData()
                    this.view.close()
                }
            }
        }
    }

    /**
     * Drops the listener and view references so the fragment no longer holds them.
     */
    override fun onDestroy() {
        surveyListener = null
        resendButton = null
        titleView = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            presenter.apply {
                localRepository.rateRepository.clearRatingData()
                view.close()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The answers are reloaded on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadAnswers()
    }

    companion object {

        const val EXTRA_SURVEY_ERROR_TYPE = "survey_error_type"
    }
}
