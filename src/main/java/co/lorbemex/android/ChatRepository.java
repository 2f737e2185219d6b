package co.lorbemex.android;

import android.content.SharedPreferences;

/**
 * Preference store scoped under the name "chat" within the given preferences.
 */
public final class ChatRepository extends PrefsStore {

    private static final String PREF_CHAT = "chat";

    public ChatRepository(SharedPreferences preferences) {
        super(preferences, PREF_CHAT);
    }
}
