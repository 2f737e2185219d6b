package co.lorbemex.android

/**
 * Adapts two lambdas to UseCase2.Callback; the error path gets no details.
 */
internal class FunctionTaskCallback(
    val onSuccess: (UseCase2.ResponseValues) -> Unit,
    val onFailure: () -> Unit
) :
    UseCase2.Callback<UseCase2.ResponseValues> {
    override fun onSuccess(response: UseCase2.ResponseValues) {
        onSuccess.invoke(response)
    }

    override fun onError() {
        onFailure.invoke()
    }
}
