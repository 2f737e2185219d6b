/*
 * Adapts a repository response for the menu handler's callback: a success must carry a Menu, which
 * is wrapped in a MenuPayload, and errors pass straight through.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

public final class MenuCallback implements ResponseListener {
    public final MenuCommandHandler presenter;

    public MenuCallback(MenuCommandHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(@NonNull Object response) {
        // Any response that is not a Menu throws ClassCastException here.
        final Menu menu = (Menu) response;
        presenter.callback.onSuccess(new MenuCommandHandler.MenuPayload(menu));
    }

    @Override
    public final void onError() {
        presenter.callback.onError();
    }
}
