/*
 * Contract for loading a menu tree by language and optional key through a ResultCallback2, and for
 * tracking per-key menu events, readiness, state changes and the current index.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

public interface MenuRepository {
    void loadMenu(@NonNull String language, @Nullable String key, @NonNull ResultCallback2<MenuRoot> callback);

    void onMenuEvent(@Nullable String key);

    void onMenuReady(@NonNull String language, @NonNull MenuRoot menuRoot, @Nullable String key);

    void onStateChanged(int index, @Nullable String key);

    int getMenuIndex(@Nullable String key);
}
