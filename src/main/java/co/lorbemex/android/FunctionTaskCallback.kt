package co.lorbemex.android

/**
 * Adapts two lambdas to UseCase2.Callback; the error path gets no details.
 */
internal class FunctionTaskCallback<R : UseCase2.ResponseValues>(
    val onSuccess: (R) -> Unit,
    val onFailure: () -> Unit
) :
    UseCase2.Callback<R> {
    override fun onSuccess(response: R) {
        onSuccess.invoke(response)
    }

    override fun onError() {
        onFailure.invoke()
    }
}
