/*
 * Handles the result of submitting survey data. Success clears all stored rating data and then
 * either closes the view or resends the sign-off text. Failure saves the answers and sign-off text
 * and offers a retry.
 */
package co.lorbemex.android;

/**
 * request survey data callback.
 */
public final class RateSurveyCallback implements UseCase2.Callback {
	public final SurveyPresenter2 parent;
	public final boolean closeOnSuccess;

	public RateSurveyCallback(SurveyPresenter2 parent, boolean closeOnSuccess) {
		this.parent = parent;
		this.closeOnSuccess = closeOnSuccess;
	}

	@Override public final void onSuccess(Object object) {
		final SubmitSurveyUseCase.SubmitSurveyResponse response = (SubmitSurveyUseCase.SubmitSurveyResponse) object;
		// Clearing first means a later session resume finds no pending survey or rating to
		// restore.
		parent.localRepository.getRateRepository().clearRatingData();
		if (closeOnSuccess) {
			parent.view.close();
		} else {
			parent.view.resend(parent.signOffText);
		}
	}

	@Override public final void onError() {
		// Saving answers and sign-off text lets a later attempt resend them; getSurveyAnswers and
		// getSignOffText read them back.
		parent.localRepository.getRateRepository().saveSurveyAnswers(new SurveyAnswers(parent.answers));
		parent.localRepository.getRateRepository().saveSignOffText(parent.signOffText);
		parent.view.showRetry(SurveyRetryState.RE_TRY_SEND_SURVEY_DATA);
	}
}
