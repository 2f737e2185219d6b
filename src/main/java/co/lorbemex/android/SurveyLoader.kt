package co.lorbemex.android

class SurveyLoader internal constructor(
    private val surveyRepository: SurveyRepository
) : UseCase2() {
    private val callback = DataErrorCallback(this)

    override fun execute(requestValues: RequestValues) {
        // Only SurveyRequestValues is accepted. Any other RequestValues type throws
        // ClassCastException.
        val values = requestValues as SurveyRequestValues
        surveyRepository.getSurvey(
            values.communicationType,
            values.communicationId,
            callback
        )
    }

    /**
     * The communication type and id together select which survey is fetched.
     */
    internal class SurveyRequestValues constructor(
        val communicationType: String,
        val communicationId: Int
    ) : RequestValues

    internal class SurveyResponseValues constructor(val data: Survey) : ResponseValues
}
