package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/**
 * Presenter of the survey error screen: holds the answers and sign-off text kept when sending
 * failed, so that a resend sends them again.
 */
internal class SurveyPresenter(
    val view: ConfirmView,
    val localRepository: LocalRepository,
    val useCaseHandler: UseCaseExecutor,
    val sendSurvey: SubmitSurveyUseCase,
    val errorType: SurveyRetryState
) {
    var selectedAnswers: Map<Int, String> = HashMap()
    var signOffText: String? = null

    /** Reads back the answers and sign-off text RateSurveyCallback saved when the send failed. */
    fun loadAnswers() {
        val rateRepository = localRepository.rateRepository
        selectedAnswers = HashMap(rateRepository.surveyAnswers?.answers ?: emptyMap())
        signOffText = rateRepository.signOffText
    }
}
