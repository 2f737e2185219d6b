package co.lorbemex.android

/**
 * Both outcomes set isLoading and normalize only when hasSubmitted is set; success also stores the
 * loaded phone number first.
 */
class ResponseCallbackAdapter(val owner: CallCreatePresenter) : TaskRunner.MenuResponseCallback<Any> {

    override fun onSuccess(response: Any) {
        val responseValues = response as PhoneNumberLoadTask.ResponseValues
        owner.savedPhoneNumber = responseValues.phoneNumber
        owner.isLoading = true
        if (owner.hasSubmitted) {
            owner.normalizePhoneNumber()
        }
    }

    override fun onError() {
        owner.isLoading = true
        if (owner.hasSubmitted) {
            owner.normalizePhoneNumber()
        }
    }
}
