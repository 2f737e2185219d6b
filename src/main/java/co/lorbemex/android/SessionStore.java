package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Data storage for sdk preferences and states.
 * Call {@link UserDataCleaner#clearUserData(Context)} if you want to clear persisted user data.
 */

public final class SessionStore {

  /**
   * Shared holder set elsewhere; the constructor does not assign it.
   */
  public static SessionStore instance;

  /**
   * Every field except the skip-splash flag lives only in memory.
   */
  public final SharedPreferences prefs;

  public String sessionToken;
  public String userName;
  public String deviceToken;
  public UjetCustomData customData;
  public UjetPreferredChannel preferredChannel;

  public SessionStore(@NonNull final Context context) {
    prefs = context.getSharedPreferences("co.lorbemex.android.context", Context.MODE_PRIVATE);
  }

  public final void setSkipSplash(boolean skip) {
    prefs.edit().putBoolean("skip_splash", skip).apply();
  }
}
