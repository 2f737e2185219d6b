package co.lorbemex.android;

import android.content.SharedPreferences;

/**
 * Stores ongoing call related data
 */
public final class CallPreferences extends PrefsStore {
    public CallPreferences(SharedPreferences preferences) {
        super(preferences, "call");
    }

    /**
     * Returns 0 when neither key exists.
     */
    public final int getCallWaitTime() {
        // falls back to the legacy key when the prefixed one is absent
        return preferences.contains(prefix + "call_wait_time") ?
                preferences.getInt(prefix + "call_wait_time", 0) :
                preferences.getInt("co.lorbemex.android.callWaitTime", 0);
    }
}
