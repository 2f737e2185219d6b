/*
 * Adapts a ResultCallback2 reply to RestartRequestUseCase's callback: success sends an
 * EmptyResponse and failure sends onError.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class SubmitCallback implements ResultCallback2 {
	public final RestartRequestUseCase useCase;

	public SubmitCallback(RestartRequestUseCase useCase) {
		this.useCase = useCase;
	}

	@Override public final void onSuccess(@NonNull Object object) {
		// The reply is cast to String and then unused, so a non-String reply throws
		// ClassCastException before success is reported.
		String response = (String) object;
		useCase.callback.onSuccess(new RestartRequestUseCase.EmptyResponse());
	}

	@Override public final void onFailure() {
		useCase.callback.onError();
	}
}
