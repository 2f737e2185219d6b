/*
 * Forwards a menu-root result to the wrapped callback unchanged: success passes the menu on and
 * failure passes the failure on, with no retry.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

public final class MenuRootForwarder implements ResultCallback2<MenuRoot> {
    public final ResultCallback2<MenuRoot> callback;

    public MenuRootForwarder(ResultCallback2<MenuRoot> callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(@NonNull MenuRoot result) {
        MenuRoot menu = result;
        callback.onSuccess(menu);
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }
}
