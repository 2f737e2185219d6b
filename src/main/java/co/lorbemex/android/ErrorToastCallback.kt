/*
 * Ends a restart request. Success makes the presenter submit and finish, and any error shows a
 * simple dialog on the presenter's view with the request error string.
 */
package co.lorbemex.android

class ErrorToastCallback(private val presenter: MenuRequestPresenter) : UseCase2.Callback<RestartRequestUseCase.EmptyResponse> {

    override fun onSuccess(response: RestartRequestUseCase.EmptyResponse) {
        presenter.submitAndFinish()
    }

    override fun onError() {
        CallView4.DialogHelper.showSimpleDialog(presenter.view, presenter.activity.getString(R.string.ujet_error_request))
    }

}
