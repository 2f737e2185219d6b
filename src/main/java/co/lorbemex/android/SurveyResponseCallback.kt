/*
 * Turns a loaded survey into question views on the presenter. Both outcomes clear the loading
 * state. On success it records the sign-off text and adds one view for each usable question
 * according to its type. On error it offers a retry for loading the survey data.
 */
package co.lorbemex.android

internal class SurveyResponseCallback(val presenter: SurveyPresenter2) : UseCase2.Callback<SurveyLoader.SurveyResponseValues> {

    override fun onSuccess(response: SurveyLoader.SurveyResponseValues) {
        presenter.isLoading = false
        presenter.view.showLoadingIndicator(false)
        val surveyResponses = response.data.questions
        presenter.signOffText = response.data.signOffText
        if (surveyResponses != null && !surveyResponses.isEmpty()) {
            for (question in surveyResponses) {
                // Questions with a null id, or with null or empty text, are skipped silently.
                if (question.id != null && question.text != null && question.text!!.length > 0) {
                    when (question.type) {
                        "star" -> presenter.view.addStarQuestion(question.id, question.text)
                        "csat" -> {
                            // `csatAnswered` is set when a csat question is added, before the user
                            // has given any answer.
                            presenter.csatAnswered = true
                            presenter.view.addCsatQuestion(question.id!!.toInt(), question.text)
                        }
                        "enumeration" -> if (question.options != null && !question.options!!.isEmpty()) {
                            presenter.view.addEnumerationQuestion(question.id, question.text, question.options)
                        }
                        "free-form" -> presenter.view.addFreeFormQuestion(question.id, question.text)
                        "scale" -> if (question.options != null && !question.options!!.isEmpty()) {
                            presenter.view.addScaleQuestion(question.id!!.toInt(), question.text, question.options)
                        }
                        else -> {
                            presenter.localRepository.rateRepository.clearRatingData()
                            presenter.view.close()
                        }
                    }
                }
            }
        } else {
            presenter.localRepository.rateRepository.clearRatingData()
            presenter.view.close()
        }
    }

    override fun onError() {
        presenter.isLoading = false
        presenter.view.showLoadingIndicator(false)
        presenter.view.showRetry(SurveyRetryState.RE_TRY_GET_SURVEY_DATA)
    }
}
