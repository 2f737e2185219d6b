package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * Forwards a menu root result or error to the callback without any change.
 */
public final class MenuRootForwarder implements ResultCallback {
    public final ResultCallback callback;

    public MenuRootForwarder(MenuRootFetcher.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        MenuRoot menu = (MenuRoot) result;
        callback.onSuccess(menu);
    }

    @Override
    public final void onError() {
        callback.onError();
    }
}
