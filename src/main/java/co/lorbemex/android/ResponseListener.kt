package co.lorbemex.android

/**
 * A result listener: the value on success, nothing on error. It is a use-case callback too, so
 * it can be handed to a use case directly.
 */
interface ResponseListener<T> : UseCase2.Callback<T> {
    override fun onSuccess(response: T)

    override fun onError()
}

/**
 * A listener made of two handlers.
 */
fun <T> ResponseListener(
        onSuccessHandler: ((value: T) -> Unit),
        onErrorHandler: (() -> Unit)
): ResponseListener<T> = object : ResponseListener<T> {

    override fun onSuccess(response: T) {
        onSuccessHandler(response)
    }

    override fun onError() {
        onErrorHandler()
    }
}
