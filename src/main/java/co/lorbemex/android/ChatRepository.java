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

    /**
     * The chat wait the channel menu stored, in seconds; 0 when none is stored.
     */
    public final int getChatWaitTime() {
        return preferences.getInt(prefix + "chat_wait_time", 0);
    }
}
