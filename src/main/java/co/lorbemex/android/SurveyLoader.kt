/*
 * Loads a survey for a communication type and id through SurveyRepository and passes the result
 * back through a DataErrorCallback created once per loader.
 */
package co.lorbemex.android

class SurveyLoader internal constructor(
    private val surveyRepository: SurveyRepository
) : UseCase2<SurveyLoader.SurveyRequestValues, SurveyLoader.SurveyResponseValues>() {
    private val surveyCallback = DataErrorCallback(this)

    override fun execute(requestValues: SurveyRequestValues) {
        val values = requestValues as SurveyRequestValues
        // Every execute reuses the same callback instance.
        surveyRepository.getSurvey(
            values.communicationType,
            values.communicationId,
            surveyCallback
        )
    }

    class SurveyRequestValues constructor(
        val communicationType: String,
        val communicationId: Int
    ) : UseCase2.RequestValues

    class SurveyResponseValues constructor(val data: Survey) : UseCase2.ResponseValues
}
