package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

import java.util.HashMap

class SurveyPresenter2(
    @JvmField val view: ChatRoomView,
    @JvmField val localRepository: LocalRepository,
    val useCaseHandler: UseCaseExecutor,
    val getSurvey: SurveyLoader,
    val sendSurvey: SubmitSurveyUseCase
) {

    var isSurveyShown = false
    var isSubmitted = false
    var currentAnswer: String? = null
    @JvmField var signOffText: String? = null
    var csatAnswered = false

    var isLoading = false
    @JvmField val answers = HashMap<Int, String>()

    /**
     * An empty key removes the question's answer. Attach stays enabled only while at least one
     * question has an answer.
     */
    fun setAnswer(questionId: Int, answerKey: String) {
        if (answerKey.isNotEmpty()) {
            answers[questionId] = answerKey
        } else {
            answers.remove(questionId)
        }

        view.setAttachEnabled(!answers.isEmpty())
    }

    /**
     * Sets isLoading when the request goes out, so a call made while it loads returns at once and
     * sends no second request; SurveyResponseCallback clears it when the load completes.
     */
    fun loadSurvey() {
        if (isLoading) return

        view.setSendEnabled(true)
        view.setAttachEnabled(false)

        val repo = localRepository.rateRepository
        val rate = repo.rating ?: return

        val request = SurveyLoader.SurveyRequestValues(
            rate.getStatusText() ?: return, rate.id
        )
        isLoading = true
        useCaseHandler.executeOnResultPool(
            getSurvey, request, SurveyResponseCallback(this)
        )
    }
}
