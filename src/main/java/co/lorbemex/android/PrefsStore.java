/*
 * Base for SharedPreferences stores that namespace every key they write under a prefix built from
 * the store's name.
 */
package co.lorbemex.android;

import android.content.SharedPreferences;

public class PrefsStore {
    public final SharedPreferences preferences;
    public final String prefix;

    public PrefsStore(SharedPreferences preferences, String name) {
        this.preferences = preferences;
        // For "call" the prefix is "co.lorbemex.android.call.", so keys become
        // "co.lorbemex.android.call.call_wait_time".
        this.prefix = String.format("co.lorbemex.android.%s.", name);
    }

    public final void setExpectedConnectTime(long value) {
        // Uses apply, so the write is queued to disk asynchronously rather than committed before
        // returning.
        preferences.edit().putLong(prefix + "expected_connect_time", value).apply();
    }

    public final void putInt2(int value, String key) {
        preferences.edit().putInt(prefix + key, value).apply();
    }
}
