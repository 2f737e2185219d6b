package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

import java.util.HashMap

class SurveyPresenter2(
    val view: ChatRoomView,
    val localRepository: LocalRepository,
    val useCaseHandler: UseCaseExecutor,
    val getSurvey: SurveyLoader,
    val sendSurvey: SubmitSurveyUseCase
) {

    var isSurveyShown = false
    var isSubmitted = false
    var currentAnswer: String? = null

    var isLoading = false
    val answers = HashMap<Int, String>()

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
     * Sets isLoading before the rate is read, so a call made while loading has started returns at
     * once and sends no second request.
     */
    fun loadSurvey() {
        if (isLoading) return

        view.setSendEnabled(true)
        view.setAttachEnabled(false)
        isLoading = true

        val repo = localRepository.rateRepository
        val rate = repo.rate ?: return

        val request = SurveyLoader.SurveyRequestValues(
            rate.statusText, rate.id
        )
        useCaseHandler.executeOnResultPool(
            getSurvey, request, SurveyResponseCallback(this)
        )
    }
}
