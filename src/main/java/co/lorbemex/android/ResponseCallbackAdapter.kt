package co.lorbemex.android

/**
 * Both outcomes set isLoading and normalize only when hasSubmitted is set; success also stores the
 * loaded phone number first.
 */
class ResponseCallbackAdapter(val owner: CallCreatePresenter) : UseCase2.Callback<UseCase2.ResponseValues> {

    override fun onSuccess(response: UseCase2.ResponseValues) {
        val responseValues = response as PhoneNumberLoadTask.Response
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
