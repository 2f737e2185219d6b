/*
 * Receives a loaded menu root, finds the menu path for the request's menuId and hands it to the
 * use case; a failed load hands over null instead.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

import java.util.List;

public final class MenuCallback2 implements ResultCallback2 {
    public final MenuPathUseCase.PathRequest request;
    public final MenuPathUseCase useCase;

    public MenuCallback2(MenuPathUseCase menuPathUseCase, MenuPathUseCase.PathRequest pathRequest) {
        this.useCase = menuPathUseCase;
        this.request = pathRequest;
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        // The result must be a MenuRoot; any other type fails the cast.
        MenuRoot menuRoot = (MenuRoot) obj;
        List findMenuPath = MenuPathUseCase.findMenuPath(menuRoot.getMenus(), this.request.menuId);
        MenuPathUseCase.sendMenuPath(this.useCase, findMenuPath);
    }

    @Override
    public final void onFailure() {
        MenuPathUseCase.sendMenuPath(this.useCase, null);
    }
}
