/*
 * Takes a fetched string as the intro presenter's current title and saves it as the user's
 * preferred language. It shows the title while the view is active.
 */
package co.lorbemex.android;

public final class LanguageCallback2 implements UseCase2.Callback<StartChatAction.StringResult> {

    public final IntroPresenter owner;

    public LanguageCallback2(IntroPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(StartChatAction.StringResult result) {
        owner.currentTitle = result.getValue();
        owner.localRepository.setUserPreferredLanguage(owner.currentTitle);

        if (owner.introView.isActive()) {
            owner.introView.showMessage(owner.currentTitle);
        }
    }

    @Override
    public final void onError() {
        // language could not be fetched
        if (owner.currentMenu != null &&
                owner.currentMenu.getEnabledLanguages().length > 0) {
            // On error, takes the first enabled language of the current menu. With no menu or an
            // empty list, the earlier title is kept.
            owner.currentTitle = owner.currentMenu.getEnabledLanguages()[0].getLanguage();
            owner.localRepository.setUserPreferredLanguage(owner.currentTitle);
        }
        if (owner.introView.isActive()) {
            // The title can still be null here if nothing was ever set, so it is shown only when
            // present.
            if (owner.currentTitle != null) {
                owner.introView.showMessage(owner.currentTitle);
            }
        }
    }
}
