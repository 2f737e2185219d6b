package co.lorbemex.android

/**
 * Result of resending a survey from the error screen: on success the stored survey is dropped and
 * the sign-off text shown; on failure the screen stays for another try.
 */
internal class RateCallback(private val presenter: SurveyPresenter) :
    UseCase2.Callback<SubmitSurveyUseCase.SubmitSurveyResponse> {

    override fun onSuccess(response: SubmitSurveyUseCase.SubmitSurveyResponse) {
        presenter.localRepository.rateRepository.clearRatingData()
        if (presenter.view.isActive) {
            presenter.view.setEnabled(false)
            presenter.view.showText(presenter.signOffText)
        }
    }

    override fun onError() {
        if (presenter.view.isActive) {
            presenter.view.setEnabled(false)
        }
    }
}
