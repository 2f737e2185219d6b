package co.lorbemex.android.app.survey.rating

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.ActionListener
import co.lorbemex.android.ApiClientHolder
import co.lorbemex.android.ChatRoomView
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.R
import co.lorbemex.android.RateSurveyCallback
import co.lorbemex.android.SessionManager
import co.lorbemex.android.SubmitSurveyUseCase
import co.lorbemex.android.SurveyLoader
import co.lorbemex.android.SurveyPresenter2
import co.lorbemex.android.SurveyRetryState
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.UseCase2
import co.lorbemex.android.ValidAnswer
import co.lorbemex.android.app.survey.error.SurveyErrorFragment
import co.lorbemex.android.app.survey.success.SurveySuccessFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref
import survey.rating.SurveyRatingClickListener

/**
 * The survey screen UjetSurveyActivity hosts: SurveyPresenter2 loads the survey and adds its
 * questions here one by one; each answer goes back to the presenter, and the send button submits
 * them.
 */
internal class SurveyFragment @Keep constructor() : UjetBaseFragment(), ChatRoomView {

    private var surveyListener: ActionListener? = null
    private var questionsView: LinearLayout? = null
    private var progressView: ProgressBar? = null
    private var sendButton: FancyButton? = null

    lateinit var presenter: SurveyPresenter2
        private set

    override fun isActive(): Boolean = isAdded

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ActionListener, as for the error screen.
        surveyListener = try {
            context as ActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement SurveyListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = activity?.applicationContext ?: return
        val repository = LocalRepository.getInstance(context, SessionManager.configuration)
        val surveyRepository = ApiClientHolder.getInstance(SessionManager.createApiClient(context))
        presenter = SurveyPresenter2(
            this, repository, SessionManager.useCaseHandler,
            SurveyLoader(surveyRepository),
            SubmitSurveyUseCase(surveyRepository)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ujet_fragment_survey, container, false).apply {
            setBackgroundColor(ujetStyle.primaryBackgroundColor)
        }
        questionsView = view.findViewById(R.id.ujet_survey_questions)
        progressView = view.findViewById(R.id.ujet_survey_progress)
        sendButton = view.findViewById<FancyButton>(R.id.ujet_survey_send).apply {
            UjetViewStyler.stylePrimaryButton(ujetStyle, this)
            visibility = View.GONE
            setOnClickListener { onSendClicked() }
        }
        // The survey is loaded once per fragment.
        if (!presenter.isSurveyShown) {
            presenter.isSurveyShown = true
            showLoadingIndicator(true)
            presenter.loadSurvey()
        }
        return view
    }

    /**
     * Sends the answers given so far. With a sign-off text the success screen shows it, otherwise
     * the survey closes.
     */
    private fun onSendClicked() {
        val rate = presenter.localRepository.rateRepository.rating ?: return
        sendButton?.setIndicatorVisible(true)
        setAttachEnabled(false)
        @Suppress("UNCHECKED_CAST")
        presenter.useCaseHandler.executeWithCallback(
            presenter.sendSurvey,
            SubmitSurveyUseCase.SubmitSurveyParams(rate.getStatusText() ?: return, rate.id, presenter.answers),
            RateSurveyCallback(presenter, presenter.signOffText.isNullOrEmpty())
                as UseCase2.Callback<SubmitSurveyUseCase.SubmitSurveyResponse>
        )
        presenter.isSubmitted = true
    }

    override fun showRetry(state: SurveyRetryState) {
        if (!isAdded) return
        val fragment = SurveyErrorFragment()
        fragment.arguments = Bundle().apply {
            putString(SurveyErrorFragment.EXTRA_SURVEY_ERROR_TYPE, state.name)
        }
        FragmentUtils.replaceFragmentAndClearBackStack(this, fragment, "SurveyErrorFragment")
    }

    override fun resend(message: String?) {
        if (!isAdded) return
        val fragment = SurveySuccessFragment()
        fragment.arguments = Bundle().apply { putString("extra_message", message) }
        FragmentUtils.replaceFragmentAndClearBackStack(this, fragment, "SurveySuccessFragment")
    }

    override fun addStarQuestion(position: Int, label: String) {
        addRatingQuestion(position, label)
    }

    override fun addCsatQuestion(position: Int, label: String) {
        addRatingQuestion(position, label)
    }

    override fun addFreeFormQuestion(position: Int, text: String) {
        val context = context ?: return
        addTitle(position, text)
        val input = EditText(context)
        UjetViewStyler.stylePrimaryEditText(ujetStyle, input)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter.setAnswer(position, s?.toString()?.trim() ?: "")
            }
        })
        questionsView?.addView(input)
    }

    override fun addEnumerationQuestion(position: Int, label: String, validAnswers: List<ValidAnswer>) {
        addChoiceQuestion(position, label, validAnswers, LinearLayout.VERTICAL)
    }

    override fun addScaleQuestion(position: Int, label: String, validAnswers: List<ValidAnswer>) {
        addChoiceQuestion(position, label, validAnswers, LinearLayout.HORIZONTAL)
    }

    override fun setItemView(position: Int, textView: TextView) {
        textView.tag = position
        questionsView?.addView(textView)
    }

    override fun setSendEnabled(isSendEnabled: Boolean) {
        sendButton?.visibility = if (isSendEnabled) View.VISIBLE else View.GONE
    }

    override fun setAttachEnabled(isAttachEnabled: Boolean) {
        sendButton?.isEnabled = isAttachEnabled
    }

    override fun setButtons(isSendEnabled: Boolean, isAttachEnabled: Boolean) {
        setSendEnabled(isSendEnabled)
        setAttachEnabled(isAttachEnabled)
    }

    override fun showLoadingIndicator(isVisible: Boolean) {
        progressView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun close() {
        surveyListener?.onHide()
    }

    override fun onDestroyView() {
        questionsView = null
        progressView = null
        sendButton = null
        super.onDestroyView()
    }

    override fun onDetach() {
        surveyListener = null
        super.onDetach()
    }

    private fun addTitle(position: Int, label: String) {
        val textView = TextView(context ?: return)
        UjetViewStyler.overrideTypeface(ujetStyle, textView)
        UjetViewStyler.stylePrimaryText(ujetStyle, textView)
        textView.text = label
        setItemView(position, textView)
    }

    /**
     * Star and CSAT questions are answered with one to five stars; the answer is the star count.
     */
    private fun addRatingQuestion(position: Int, label: String) {
        val context = context ?: return
        addTitle(position, label)
        val ratingBar = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setOnRatingBarChangeListener { _, rating, _ ->
                presenter.setAnswer(position, if (rating > 0) rating.toInt().toString() else "")
            }
        }
        questionsView?.addView(ratingBar)
    }

    /**
     * Enumeration and scale questions offer their valid answers as choices; the chosen answer's
     * key is the answer.
     */
    private fun addChoiceQuestion(position: Int, label: String, validAnswers: List<ValidAnswer>, orientation: Int) {
        val context = context ?: return
        addTitle(position, label)
        val group = LinearLayout(context)
        group.orientation = orientation
        // One selected button per question: its listeners share the cell.
        val selected = Ref.ObjectRef<MaterialButton?>()
        for (answer in validAnswers) {
            val button = MaterialButton(context)
            button.text = answer.value ?: answer.key
            button.setOnClickListener(SurveyRatingClickListener(selected, this, button, activity, answer, position))
            group.addView(button)
        }
        questionsView?.addView(group)
    }

    companion object {
        /** A choice clicked: it replaces the question's selected button and its key becomes the answer. */
        fun onAnswerClicked(
            selectedRef: Ref.ObjectRef<MaterialButton?>, fragment: SurveyFragment, button: MaterialButton,
            activity: FragmentActivity?, answer: ValidAnswer, position: Int, view: View
        ) {
            if (activity == null || !fragment.isAdded) return
            selectedRef.element?.isChecked = false
            button.isCheckable = true
            button.isChecked = true
            selectedRef.element = button
            fragment.presenter.setAnswer(position, answer.key ?: "")
        }
    }
}
