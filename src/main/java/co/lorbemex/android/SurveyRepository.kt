package co.lorbemex.android

/**
 * The survey of a finished communication: fetched to show its questions, then the answers sent.
 */
interface SurveyRepository {
    fun getSurvey(communicationType: String, communicationId: Int, callback: ResponseListener<Survey>)

    fun submit(communicationType: String, communicationId: Int, answers: HashMap<Int, String>, callback: SurveySubmitCallback)
}
