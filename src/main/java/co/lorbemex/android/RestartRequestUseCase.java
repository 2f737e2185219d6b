/*
 * Requests an in-app IVR call by forwarding the request data to the second reference in
 * SessionRefs. The reply comes back through a SubmitCallback bound to this use case, which turns
 * success into an EmptyResponse and failure into onError.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class RestartRequestUseCase extends UseCase2<RestartRequestUseCase.RequestData, RestartRequestUseCase.EmptyResponse> {
	public final SessionRefs service;

	public RestartRequestUseCase(@NonNull SessionRefs service) {
		this.service = service;
	}

	@Override public final void execute(RequestData requestValues) {
		final RequestData requestData = requestValues;
		// The arguments are passed in the order the service expects: type, callback, endpoint,
		// token, locale, params. Reordering them here would mix up same-typed values such as
		// endpoint, token and locale.
		service.second.showIvrCall(requestData.type, new SubmitCallback(this), requestData.endpoint, requestData.token, requestData.locale, requestData.params);
	}

	/**
	 * Carries no data; success only signals that the request completed.
	 */
	public static final class EmptyResponse implements ResponseValues {}

	public static final class RequestData implements RequestValues {
		@NonNull
		public final String endpoint;
		@Nullable
		public final String token;
		public final int type;
		@Nullable
		public final String locale;
		@Nullable
		public final Map<String, Map<String, Object>> params;

		/**
		 * params is taken as a raw Map and stored in the nested-map field without conversion, so
		 * its contents are not checked here.
		 */
		public RequestData(int type, @NonNull String endpoint, @Nullable String token, @Nullable String locale, @Nullable Map params) {
			this.endpoint = endpoint;
			this.token = token;
			this.type = type;
			this.locale = locale;
			this.params = params;
		}
	}
}
