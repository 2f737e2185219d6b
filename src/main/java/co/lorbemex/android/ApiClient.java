/*
 * Declares endpoint-based network calls: a request with an int method and casting callback, a
 * plain submit of localized strings, and a submit whose result reaches a listener.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public interface ApiClient {
	void request(@NonNull String endpoint, int method, @NonNull CastingCallback values);

	void submit(@NonNull String endpoint, @NonNull LocalizedStrings values);

	void submitWithCallback(@NonNull String endpoint, @NonNull ResultCallback2<LocalizedStrings> listener);
}
