/*
 * Receives a loaded menu and runs its children through the filters chosen by the request's flag
 * bits. It stores the filtered children back on the menu and passes the menu to the loader's
 * callback. A load error is forwarded unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

import java.util.ArrayList;

public final class MenuFilterCallback implements ResponseListener {
    public final MenuLoader menuLoader;
    public final MenuLoader.MenuRequest request;

    public MenuFilterCallback(MenuLoader menuLoader, MenuLoader.MenuRequest request) {
        this.menuLoader = menuLoader;
        this.request = request;
    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        Menu menu = (Menu) result;
        int flags = request.flags;
        ArrayList<MenuFilter> filters = new ArrayList<>();
        // Bit 2 adds MenuFilter2; MenuRequest always sets flags to 2, so this filter always
        // runs for requests built there.
        if ((flags & 2) > 0) {
            filters.add(new MenuFilter2());
        }

        Menu[] children = menu.getChildren();
        // Each filter gets the previous filter's output, so list order is the order the filters
        // apply.
        for (MenuFilter filter : filters) {
            children = filter.filter(children);
        }
        menu.setChildren(children);

        menuLoader.callback.onSuccess(new MenuLoader.MenuResult(menu));
    }

    @Override
    public final void onError() {
        menuLoader.callback.onError();
    }
}
