package co.lorbemex.android

/**
 * Adapts two lambdas to UseCase.Callback; the error path gets no details.
 */
internal class FunctionTaskCallback(
    val onSuccess: (UseCase.ResponseValues) -> Unit,
    val onFailure: () -> Unit
) :
    UseCase.Callback<UseCase.ResponseValues> {
    override fun onSuccess(response: UseCase.ResponseValues) {
        onSuccess.invoke(response)
    }

    override fun onError() {
        onFailure.invoke()
    }
}
