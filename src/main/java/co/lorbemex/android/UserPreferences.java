/*
 * Stores end-user data in the private preferences file "co.lorbemex.android.data.end_user". The
 * end user is saved as a serialized string under "end_user", and the preferred language is saved
 * under KEY_LANG. LanguageManager reads KEY_LANG to decide whether a saved language exists.
 * getInstance builds one shared instance on the first call.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.enduser.EndUser;
import co.lorbemex.android.commons.libs.uson.Serializer;
import co.lorbemex.android.commons.libs.uson.Uson;

public final class UserPreferences implements PreferenceStore {

    public static UserPreferences instance;

    private static final String KEY_END_USER = "end_user";

    /**
     * Package-visible so LanguageManager can read the same key.
     */
    static final String KEY_LANG = "lang";

    public final SharedPreferences preferences;
    public final Serializer serializer;

    public UserPreferences(@NonNull final Context context, @NonNull final Uson serializer) {
        preferences = context.getSharedPreferences("co.lorbemex.android.data.end_user",
                                                   Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    /**
     * apply writes the change to disk in the background, and the value is visible to reads at
     * once.
     */
    public final void saveEndUser(@NonNull final EndUser user) {
        final String userJson = serializer.serialize(user, EndUser.class);
        preferences.edit().putString(KEY_END_USER, userJson).apply();
    }

    public final void saveLanguage(String language) {
        // Null removes the key rather than storing null, so a later read with a null default sees
        // "nothing saved".
        if (language == null) {
            preferences.edit().remove(KEY_LANG).apply();
        }
        else {
            preferences.edit().putString(KEY_LANG, language).apply();
        }
    }

    /** The shared instance, created on first use (as SessionManager keeps it). */
    public static UserPreferences getInstance(@NonNull final Context context, @NonNull final Uson serializer) {
        // Later calls return the first instance and ignore their arguments.
        if (instance == null) {
            instance = new UserPreferences(context, serializer);
        }
        return instance;
    }
}
