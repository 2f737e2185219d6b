/*
 * Stores the looked-up menu id, then loads time slots; on error, it shows the error and hides
 * progress only while the view is active.
 */
package co.lorbemex.android

internal class SessionCallback(val owner: ScheduleTimePresenter) :
        UseCase2.Callback<IdLookupTask.IdResult> {

    override fun onSuccess(response: IdLookupTask.IdResult) {
        owner.menuId = response.id
        owner.loadTimeSlots()
    }

    override fun onError() {
        if (owner.view.isActive) {
            owner.view.showError()
            owner.view.hideProgress()
        }
    }
}
