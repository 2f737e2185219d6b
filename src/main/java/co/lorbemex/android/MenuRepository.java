package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

public interface MenuRepository {
    /**
     * Loads a menu root for the given id with an optional second key and reports the result
     * through the callback.
     */
    void loadMenu(@NonNull String str, @Nullable String str2, @NonNull ResultCallback2<MenuRoot> resultCallback2);

    void onMenuEvent(@Nullable String str);

    void onMenuReady(@NonNull String str, @NonNull MenuRoot menuRoot, @Nullable String str2);

    void onStateChanged(int i, @Nullable String str);

    int getMenuIndex(@Nullable String str);
}
