package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

import java.lang.ref.WeakReference;

/**
 * The menu repository the use cases share: the cached menu in the local source (MenuStorage) and
 * the menus endpoint in the remote source (MenuRepository2). While {@code fresh} is set the cache is
 * skipped and the menu is fetched; every fetched menu is written back to the cache.
 */
public final class MenuRepository3 implements MenuRepository, MarkerInterface, ViewMarker {
    /**
     * Weak, so this holder does not keep the repository alive on its own.
     */
    public static WeakReference<MenuRepository3> instanceRef;
    @NonNull
    public final MenuStorage localSource;
    @NonNull
    public final MenuRepository2 remoteSource;
    /**
     * Set when the cached menu must not be used (e.g. a chat flag on the load request).
     */
    public boolean fresh;

    public MenuRepository3(@NonNull MenuStorage localSource, @NonNull MenuRepository2 remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Fetches the menu from the backend, caches it and clears the fresh flag.
     */
    public final void fetchMenu(@NonNull final String language, @Nullable final String key,
                                @NonNull final ResultCallback2<MenuRoot> callback) {
        remoteSource.loadMenu(language, key, new ResultCallback2<MenuRoot>() {
            @Override
            public void onSuccess(@NonNull MenuRoot result) {
                fresh = false;
                localSource.onMenuReady(language, result, key);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    @Override
    public final void loadMenu(@NonNull final String language, @Nullable final String key,
                               @NonNull final ResultCallback2<MenuRoot> callback) {
        if (fresh) {
            fetchMenu(language, key, callback);
            return;
        }
        // The cached menu first; a cache miss falls back to the backend.
        localSource.loadMenu(language, key, new ResultCallback2<MenuRoot>() {
            @Override
            public void onSuccess(@NonNull MenuRoot result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                fetchMenu(language, key, callback);
            }
        });
    }

    @Override
    public final void onMenuEvent(@Nullable String key) {
        localSource.onMenuEvent(key);
    }

    @Override
    public final void onMenuReady(@NonNull String language, @NonNull MenuRoot menuRoot, @Nullable String key) {
        localSource.onMenuReady(language, menuRoot, key);
    }

    @Override
    public final void onStateChanged(int index, @Nullable String key) {
        localSource.onStateChanged(index, key);
    }

    @Override
    public final int getMenuIndex(@Nullable String key) {
        return localSource.getMenuIndex(key);
    }
}
