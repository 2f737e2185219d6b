/*
 * Its constructor opens the private preferences file "co.lorbemex.android.data.shared.repo",
 * without storing the result. A static weak reference can hold an instance.
 */
package co.lorbemex.android;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class SharedPreferencesRepo {

    public static WeakReference<SharedPreferencesRepo> instance;

    public SharedPreferencesRepo(final Context appContext) {
        appContext.getSharedPreferences("co.lorbemex.android.data.shared.repo",
                                        Context.MODE_PRIVATE);
    }

}
