package co.lorbemex.android

/**
 * Forwards the survey submission result to the use case's callback.
 */
internal class SurveySubmitCallback(
    private val presenter: SubmitSurveyUseCase
) : ResponseListener<String> {

    /**
     * The raw response string is wrapped for the use case callback.
     */
    override fun onSuccess(data: String) {
        presenter.callback.onSuccess(SubmitSurveyResponse(data))
    }

    override fun onFailure() {
        presenter.callback.onError()
    }
}
