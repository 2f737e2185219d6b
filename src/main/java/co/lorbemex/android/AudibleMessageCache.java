/*
 * Keeps the audible-message strings for one language in private SharedPreferences. submit stores
 * the language and the serialized strings together. submitWithCallback returns them only when the
 * stored language matches the requested one and the stored data deserializes, and reports failure
 * otherwise. request does nothing.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.Serializer;
import co.lorbemex.android.commons.libs.uson.Uson;

import java.lang.ref.WeakReference;

/**
 * Cache responsible for persisting and returning the cached data of audible messages
 */
public final class AudibleMessageCache implements ApiClient {

    /**
     * Held weakly, so this static field does not by itself keep a cache alive.
     */
    public static WeakReference<AudibleMessageCache> instance;

    @NonNull
    public final Serializer serializer;

    @NonNull
    public final SharedPreferences preferences;

    public AudibleMessageCache(
            @NonNull Context context, @NonNull Uson serializer) {
        this.serializer = serializer;
        preferences = context.getSharedPreferences(
                "co.lorbemex.android.data.audible_message", Context.MODE_PRIVATE);
    }

    @Override
    public final void request(
            @NonNull String language, int policy,
            @NonNull CastingCallback callback) {
    }

    @Override
    public final void submit(@NonNull String language, @NonNull LocalizedStrings value) {
        String serializedObject = serializer.serialize(value);

        // Both keys go in one edit, so a later read sees the language and the strings from the
        // same call; apply writes to disk in the background.
        preferences.edit()
                .putString("lang", language)
                .putString("audible_messages", serializedObject)
                .apply();
    }

    @Override
    public final void submitWithCallback(
            @NonNull String language, @NonNull ResultCallback2<LocalizedStrings> callback) {
        String prefsLanguage = preferences.getString("lang", null);

        // A missing language reads as null, which never equals the argument, so an empty cache
        // reports failure.
        if (!language.equals(prefsLanguage)) {
            callback.onFailure();
            return;
        }

        String serializedResponse = preferences.getString("audible_messages", null);
        LocalizedStrings response = serializer.deserialize(
                serializedResponse, LocalizedStrings.class);

        if (response != null) {
            callback.onSuccess(response);
        } else {
            callback.onFailure();
        }
    }
}
