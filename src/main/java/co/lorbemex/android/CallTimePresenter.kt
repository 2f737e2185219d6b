/*
 * Decides what the call-time screen shows from the call stored in the repository when the
 * presenter was built. A non-empty scheduled time is parsed and shown. With no scheduled time the
 * screen closes and the user is sent to a survey or a CSAT rating when the rate repository allows
 * one.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.util.TimeUtil
import co.lorbemex.android.data.LocalRepository

/**
 * Presenter for the call's time information.
 */
class CallTimePresenter(localRepository: LocalRepository, view: CallTimeView) {
    @JvmField val localRepository: LocalRepository
    @JvmField val view: CallTimeView

    /**
     * The current UJET call.
     */
    @JvmField val call: Call2?

    fun showRatingIfNeeded() {
        val rateRepository = localRepository.rateRepository
        if (!rateRepository.isRatePossible) {
            return
        }
        // A survey wins over CSAT, and clearing ratePossible stops a later call from offering it
        // again.
        if (rateRepository.rating?.surveyEnabled == true) {
            rateRepository.setRatePossible(false)
            rateRepository.markSurveyUnanswered()
            view.navigateToSurvey()
        } else {
            if (rateRepository.canShowRating()) {
                view.navigateToCsat()
            }
        }
    }

    fun showCallTime() {
        if (!view.isActive) return
        var callStartTime: String? = null
        if (call != null) {
            callStartTime = call.getScheduledAt()
        }
        // A null or empty scheduled time finishes the screen and offers rating. A time that fails
        // to parse returns and leaves the screen as it is.
        if (!callStartTime.isNullOrEmpty()) {
            val time = TimeUtil.parseTime(callStartTime) ?: return
            view.showScheduledTime(time)
        } else {
            view.finish()
            showRatingIfNeeded()
        }
    }

    init {
        this.localRepository = localRepository
        this.view = view
        // The call is read once, so later changes in the repository are not seen by this
        // presenter.
        call = localRepository.getCall()
    }
}
