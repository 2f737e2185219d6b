/*
 * Clears stored user state. It nulls the shared context's session fields and resets its splash
 * flag, invalidates the auth token and removes the stored user name. It then clears every
 * preferences file whose lower-cased name starts with the package prefix, except the auth file.
 * Separately, notifyFinished invokes a static callback once and then releases it.
 */
package co.lorbemex.android;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Helper to clean user data
 */

public final class UserDataCleaner {

  /**
   * Consumed once: notifyFinished calls it and then nulls it, so a second call does nothing.
   */
  public static UjetResponseCallback callback;

  /**
   * Clear all SDK data including settings, session, and customer info
   */
  public static void clearUserData(@NonNull Context context) {
    Logger2.verbose("Clear user data");
    final SessionStore ujetContext = SessionManager.getUjetContext(context);
    ujetContext.sessionToken = null;
    ujetContext.userName = null;
    ujetContext.deviceToken = null;
    ujetContext.customData = null;
    ujetContext.setSkipSplash(false);
    final AuthSessionManager authSessionManager =
        SessionManager.createAuthenticator(context);
    authSessionManager.invalidateAuthToken();
    // The loop below skips the auth preferences file, so its user name entry is removed explicitly
    // here.
    authSessionManager.prefs.edit().remove("user_name").apply();

    // Preference files sit in the shared_prefs folder beside the files directory; a null or empty
    // listing means there is nothing more to clear.
    final File preferencesFile =
        new File(context.getFilesDir().getParent() + "/shared_prefs/");
    final String[] fileNames = preferencesFile.list();
    if (fileNames == null || fileNames.length <= 0) {
      return;
    }

    // Clear every SDK preferences file except the auth one
    for (final String fileName : fileNames) {
      // replace removes every ".xml" occurrence, not only a trailing one, producing the name
      // getSharedPreferences expects: name.xml becomes name.
      final String prefsName = fileName.replace(".xml", "");
      // The prefix test uses the lower-cased name, but the auth exclusion is an exact,
      // case-sensitive match.
      if (!prefsName.toLowerCase().startsWith("co.lorbemex.android")
          || prefsName.equals("co.lorbemex.android.data.auth")) {
        continue;
      }
      // apply writes asynchronously, so the files may not be empty on disk yet when this method
      // returns.
      context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }
  }

  public static void notifyFinished() {
    if (callback != null) {
      callback.onFinished();
      callback = null;
    }
  }
}
