/*
 * Handles the result of a language update for a ChatHistoryPresenter. On success it stores the
 * presenter's fallbackText as the preferred language and, if the view is active, shows
 * overrideText as the title and dismisses. On error it only dismisses.
 */
package co.lorbemex.android;

public final class LanguageUpdateCallback implements UseCase2.Callback {
    public final ChatHistoryPresenter presenter;

    public LanguageUpdateCallback(ChatHistoryPresenter chatHistoryPresenter) {
        this.presenter = chatHistoryPresenter;
    }

    @Override
    public final void onSuccess(Object obj) {
        UpdateLanguageUseCase.ResponseValues responseValues = (UpdateLanguageUseCase.ResponseValues) obj;
        ChatHistoryPresenter chatHistoryPresenter = this.presenter;
        // The preference is saved before the activity check, so it changes even when the view is
        // inactive.
        chatHistoryPresenter.repository.setUserPreferredLanguage(chatHistoryPresenter.fallbackText);
        if (this.presenter.view.isActive()) {
            ChatHistoryPresenter chatHistoryPresenter2 = this.presenter;
            chatHistoryPresenter2.view.showTitle(chatHistoryPresenter2.overrideText);
            this.presenter.view.dismiss();
        }
    }

    @Override
    public final void onError() {
        if (this.presenter.view.isActive()) {
            this.presenter.view.dismiss();
        }
    }
}
