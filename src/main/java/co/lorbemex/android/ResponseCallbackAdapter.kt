package co.lorbemex.android

/**
 * Both outcomes set loading and normalize only when typeValue is set; success also stores the
 * loaded phone number first.
 */
class ResponseCallbackAdapter(val owner: CallCreatePresenter) : TaskRunner.MenuResponseCallback<Any> {

    override fun onSuccess(response: Any) {
        val responseValues = response as PhoneNumberLoadTask.ResponseValues
        owner.savedPhoneNumber = responseValues.phoneNumber
        owner.loading = true
        if (owner.typeValue) {
            owner.normalizePhoneNumber()
        }
    }

    override fun onError() {
        owner.loading = true
        if (owner.typeValue) {
            owner.normalizePhoneNumber()
        }
    }
}
