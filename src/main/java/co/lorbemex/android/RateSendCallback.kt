/*
 * Handles the reply to sending a rating. Any HTTP response clears the stored rating data and
 * closes the view, whatever its status. A transport failure only disables an active view and
 * leaves the rating data in place.
 */
package co.lorbemex.android

internal class RateSendCallback(private val rate: Communication, private val presenter: RatePresenter) : ResponseCallback<RatingResponse> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // The log includes the rating's status text and id so the failed send can be traced.
        Logger2.warning(throwable, "Rate send error [%s %d]", rate.getStatusText(), rate.id)

        if (presenter.view.isActive()) {
            presenter.view.setEnabled(false)
        }
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<RatingResponse>) {
        val responseCode = response.statusCode

        if (responseCode == 200) {
            Logger2.info("Rate send success [%s %d]", rate.getStatusText(), rate.id)
        } else {
            Logger2.warning("Rate send error with code %d [%s %d]", responseCode,
                rate.getStatusText(), rate.id)
        }

        // Cleared for every HTTP response, non-200 codes included, so a rejected rating is not
        // kept for another try.
        presenter.localRepository.rateRepository.clearRatingData()

        if (presenter.view.isActive()) {
            // Closing runs only when the view is still active, since it may already be gone.
            presenter.view.close()
        }
    }
}
