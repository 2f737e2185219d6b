/*
 * Loads a saved rating, feedback text and rated communication from local storage into presenter
 * state, then closes the view when that state cannot be rated.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

internal class RatePresenter(
	val localRepository: LocalRepository,
	val apiManager: UjetApiClient,
	val view: CloseableViewContract,
) {

	var rating = 0
	var feedback: String? = null
	var currentCommunication: Communication? = null

	fun checkRateState() {
		// 0 is the default when nothing is stored, and the check below treats a rating of 0 as no
		// rating.
		rating = localRepository.rateRepository.prefs.getInt("co.lorbemex.android.rate.rating", 0)
		feedback = localRepository.rateRepository.prefs.getString("co.lorbemex.android.rate.feedback", "")
		currentCommunication = localRepository.rateRepository.rating

		/* Validate our current state and close if we were in an invalid state */
		if (rating == 0 || currentCommunication == null || currentCommunication?.csatSetting == null ||
			currentCommunication?.csatSetting?.isEnabled != true
		) {
			if (view.isActive()) {
				view.close()
			}
			return
		}
	}

}
