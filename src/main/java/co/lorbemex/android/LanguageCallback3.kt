/*
 * Stores the received language code on the presenter before calling loadTimeSlots, so the slots
 * load with that language. An error is shown only while the view is active.
 */
package co.lorbemex.android

class LanguageCallback3(private val presenter: ScheduleTimePresenter) : UseCase2.Callback<StartChatAction.StringResult> {
    override fun onSuccess(response: StartChatAction.StringResult) {
        presenter.language = response.languageCode
        presenter.loadTimeSlots()
    }

    override fun onError() {
        if (presenter.view.isActive) {
            presenter.view.showError()
        }
    }
}
