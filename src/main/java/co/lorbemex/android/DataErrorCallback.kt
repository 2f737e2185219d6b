package co.lorbemex.android

/**
 * Forwards a loaded Survey or a failure to the presenter's callback, adding no handling of its
 * own.
 */
class DataErrorCallback(private val presenter: SurveyLoader): ResponseListener<Survey> {

    override fun onSuccess(data: Survey) {
        presenter.callback.onSuccess(SurveyLoader.SurveyResponseValues(data))
    }

    override fun onError() {
        presenter.callback.onError()
    }
}
