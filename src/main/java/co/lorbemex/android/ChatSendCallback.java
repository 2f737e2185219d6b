package co.lorbemex.android;

/**
 * Re-resolves the menu path for the current request whenever the language changes, so the path
 * follows the newly selected language.
 */
public final class ChatSendCallback implements LanguageManager.Listener {
    public final MenuPathUseCase chatView;
    public final MenuPathUseCase.PathRequest callback;

    public ChatSendCallback(MenuPathUseCase menuPathUseCase, MenuPathUseCase.PathRequest pathRequest2) {
        this.chatView = menuPathUseCase;
        this.callback = pathRequest2;
    }

    @Override
    public final void onLanguageChanged(String str) {
        MenuPathUseCase menuPathUseCase = this.chatView;
        MenuPathUseCase.PathRequest pathRequest2 = this.callback;
        MenuRepository3 menuRepository3 = (MenuRepository3) menuPathUseCase.repository;
        String str2 = pathRequest2.menuKey;
        MenuCallback2 menuCallback2 = new MenuCallback2(menuPathUseCase, pathRequest2);
        // A fresh repository fetches directly; otherwise it loads from the local source first, and
        // the root callback gets the language and key to finish the lookup.
        if (menuRepository3.fresh) {
            menuRepository3.fetchMenu(str, str2, menuCallback2);
        } else {
            menuRepository3.localSource.loadMenu(str, str2, new MenuRootCallback(menuRepository3, menuCallback2, str, str2));
        }
    }
}
