package co.lorbemex.android

/**
 * Receives the menu's time slots (menus/{menuId}/time_slots): the server values are kept for the
 * pick and the formatted ones are shown; a failure or an error status shows the error state.
 */
internal class SmartActionUrlsCallback(
    private val presenter: ScheduleTimePresenter
) : ResponseCallback<Array<String>> {

    override fun onResponse(call: HttpRequest2, response: HttpResponse2<Array<String>>) {
        val slots = response.body
        if (response.statusCode != 200 || slots == null) {
            Logger2.warning("Failed to get time slots: %d", response.statusCode)
            if (presenter.view.isActive) {
                presenter.view.showError()
            }
            return
        }
        presenter.items = slots
        val timeSlots = presenter.format(slots)
        presenter.timeSlots = timeSlots
        if (presenter.view.isActive) {
            if (slots.isEmpty()) {
                presenter.view.showEmptyState()
            } else {
                presenter.view.showItems(timeSlots, presenter.selectedIndex)
                // Next is enabled once there is a slot to pick.
                presenter.view.showProgress()
            }
        }
    }

    override fun onFailure(call: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Failed to get time slots")
        if (presenter.view.isActive) {
            presenter.view.showError()
        }
    }
}
