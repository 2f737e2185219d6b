package co.lorbemex.android

/**
 * Forwards a loaded DataModel or a failure to the presenter's callback, adding no handling of its
 * own.
 */
class DataErrorCallback(private val presenter: ResultPresenter): ResponseListener<DataModel> {

    override fun onSuccess(data: DataModel) {
        presenter.callback.onResult(ResultPresenter.ResultEvent(data))
    }

    override fun onFailure() {
        presenter.callback.onError()
    }
}
