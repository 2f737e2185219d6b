package co.lorbemex.android;

/**
 * The menus of the menu key a session was started with: when the key leads to a single leaf menu
 * its channels open at once, otherwise (or when they can't be loaded) the menu list opens.
 */
public final class MenuResultCallback2 implements UseCase2.Callback<MenuLoadTask.MenuListResponse> {
    public final SessionStarter owner;

    public MenuResultCallback2(SessionStarter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(MenuLoadTask.MenuListResponse response) {
        if (!owner.view.isActive()) {
            return;
        }
        if (response.hasMenuRoot && response.menus.length > 0 && response.menus[0].isLeaf()) {
            owner.view.hideDialog();
        } else {
            owner.view.setInputEnabled(false);
        }
    }

    @Override
    public final void onError() {
        if (owner.view.isActive()) {
            owner.view.setInputEnabled(false);
        }
    }
}
