package co.lorbemex.android

import co.lorbemex.android.CallView4.DialogHelper
import co.lorbemex.android.IdLookupTask.IdResult

class ResponseErrorCallback(private val owner: MenuRequestPresenter) : UseCase2.Callback<IdResult> {

    override fun onSuccess(response: IdResult) {
        // The id must be stored before sending, since the in-app IVR request is sent right after.
        owner.menuId = response.id
        owner.sendInAppIvrRequest()
    }

    override fun onError() {
        val view = owner.view
        val errorString = owner.activity.getString(R.string.ujet_error_request)
        // On failure only a generic request-error dialog is shown; the menu id is left unchanged.
        DialogHelper.showSimpleDialog(view, errorString)
    }

}
