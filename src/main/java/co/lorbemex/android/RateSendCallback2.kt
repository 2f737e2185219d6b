/*
 * Handles the reply to sending a rating from RatePresenter2. A failure stops the spinner, stores
 * flow.attempts as the rating value along with the comment, and offers a retry dialog. Any HTTP
 * response, 200 or not, clears the stored rating data and shows the success dialog; only the log
 * level differs.
 */
package co.lorbemex.android

class RateSendCallback2(
    private val rate: Communication,
    private val flow: RatePresenter2
) : ResponseCallback<RatingResponse> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.debug(throwable, "Rate send error [%s %d]", rate.getStatusText(), rate.id)

        if (flow.view.isActive()) {
            flow.view.setLoading(false)
        }
        flow.localRepository.rateRepository.saveRatingValue(flow.attempts)
        flow.localRepository.rateRepository.saveFeedback(flow.ratingComment)
        if (flow.view.isActive()) {
            flow.view.showRetryDialog()
        }
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<RatingResponse>) {
        when (val code = response.statusCode) {
            200 -> Logger2.info("Rate send success [%s %d]", rate.getStatusText(), rate.id)
            else -> Logger2.warning("Rate send error with code %d [%s %d]", code, rate.getStatusText(), rate.id)
        }
        if (flow.view.isActive()) {
            flow.view.setLoading(false)
        }
        flow.localRepository.rateRepository.clearRatingData()
        if (flow.view.isActive()) {
            flow.view.showSuccessDialog()
        }
    }

}
