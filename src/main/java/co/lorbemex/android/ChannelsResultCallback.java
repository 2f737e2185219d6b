package co.lorbemex.android;

/**
 * The email screen's selected menu: kept on the presenter (its id as the event's menu id), then
 * the menu path is asked for; EmailClickCallback reports the email click with it.
 */
public final class ChannelsResultCallback implements UseCase2.Callback<MenuCommandHandler.MenuPayload> {
    public final MediaSelectionPresenter presenter;

    public ChannelsResultCallback(MediaSelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(MenuCommandHandler.MenuPayload response) {
        presenter.mediaSkipped = true;
        if (response.menu == null) {
            return;
        }
        presenter.menu = response.menu;
        presenter.maxCount = response.menu.getId();
        presenter.dispatcher.executeWithCallback(presenter.uploadEvents,
                new MenuPathUseCase.PathRequest(response.menu.getId(), presenter.config.sessionToken),
                new EmailClickCallback(presenter));
    }

    @Override
    public final void onError() {
    }
}
