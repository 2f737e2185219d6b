/*
 * Submits survey answers for a communication to the survey repository. Results go through a
 * SurveySubmitCallback that is created once in init and reused for every execute call.
 */
package co.lorbemex.android

class SubmitSurveyUseCase(surveyRepository: SurveyRepository) : UseCase2<SubmitSurveyUseCase.SubmitSurveyParams, SubmitSurveyUseCase.SubmitSurveyResponse>() {

    private val surveyRepository: SurveyRepository
    private val surveyCallback: SurveySubmitCallback

    /**
     * Unpacks the params and hands them, together with the shared callback, to the repository. The
     * outcome arrives later through that callback.
     */
    override fun execute(values: SubmitSurveyParams) {
        val communicationType = values.communicationType
        val commId = values.commId
        val answers = values.answers
        surveyRepository.submit(communicationType, commId, answers, surveyCallback)
    }

    /**
     * The answers map has integer keys with string answers.
     */
    class SubmitSurveyParams(val communicationType: String, val commId: Int, val answers: HashMap<Int, String>) : RequestValues

    class SubmitSurveyResponse(data: String) : ResponseValues

    init {
        this.surveyRepository = surveyRepository
        surveyCallback = SurveySubmitCallback(this)
    }
}
