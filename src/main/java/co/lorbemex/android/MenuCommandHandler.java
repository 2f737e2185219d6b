/*
 * Use case that takes a menu id request and answers with a Menu payload, starting by loading the
 * current language through the LanguageManager.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

public final class MenuCommandHandler extends UseCase2<MenuCommandHandler.MenuIdPayload, MenuCommandHandler.MenuPayload> {
    
    public final MenuRepository3 repository;
    public final LanguageManager languageManager;

    /**
     * Request carrying the menu id to look up.
     */
    public static final class MenuIdPayload implements UseCase2.RequestValues {
        public final String id;

        public MenuIdPayload(String id) {
            this.id = id;
        }
    }

    public static final class MenuPayload implements UseCase2.ResponseValues {
        public final Menu menu;

        public MenuPayload(Menu menu) {
            this.menu = menu;
        }
    }

    public MenuCommandHandler(@NonNull MenuRepository3 menuRepository3, @NonNull LanguageManager languageManager) {
        this.repository = menuRepository3;
        this.languageManager = languageManager;
    }

    @Override // co.lorbemex.android.UseCase2
    public final void execute(MenuIdPayload requestValues) {
        // Only starts the language load; the steps that follow are left to TokenResultHandler,
        // which receives this handler and the request.
        this.languageManager.loadLanguage(new TokenResultHandler(this, (MenuIdPayload) requestValues));
    }
}
