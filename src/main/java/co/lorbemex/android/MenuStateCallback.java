/*
 * On success, sets the presenter's videoUploaded flag true only when the list came from a
 * direct-access root, is non-empty and its first menu is a leaf; errors leave it unchanged.
 */
package co.lorbemex.android;

public final class MenuStateCallback implements UseCase2.Callback {

    public final MediaSelectionPresenter presenter;

    public MenuStateCallback(MediaSelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object o) {
        MenuLoadTask.MenuListResponse response = (MenuLoadTask.MenuListResponse) o;
        presenter.videoUploaded = response.hasMenuRoot
                && response.menus.length > 0
                && response.menus[0].isLeaf();
    }

    @Override
    public final void onError() {
    }
}
