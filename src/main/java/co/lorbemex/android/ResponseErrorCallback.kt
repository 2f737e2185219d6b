/*
 * On a successful id lookup, stores the id as the presenter's menu id, then sends the in-app IVR
 * request; on error shows a request-error dialog.
 */
package co.lorbemex.android

class ResponseErrorCallback(private val owner: MenuRequestPresenter) : UseCase2.Callback<IdLookupTask.IdResult> {

    override fun onSuccess(response: IdLookupTask.IdResult) {
        owner.menuId = response.id
        owner.sendInAppIvrRequest()
    }

    override fun onError() {
        val view = owner.view
        val errorString = owner.activity.getString(R.string.ujet_error_request)
        CallView4.DialogHelper.showSimpleDialog(view, errorString)
    }

}
