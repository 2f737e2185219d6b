package co.lorbemex.android

class ResponseListener(
        private val onSuccessHandler: ((value: Any) -> Unit),
        private val onErrorHandler: (() -> Unit)
) : UseCase2.Callback<Any> {

    override fun onSuccess(response: Any) {
        // Throws ClassCastException if the response is not a UseCase2.ResponseValues.
        onSuccessHandler((response as UseCase2.ResponseValues))

    }

    override fun onError() {
        onErrorHandler()
    }
}
