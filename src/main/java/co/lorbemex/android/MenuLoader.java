package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

/**
 * Menu load operation
 */
public final class MenuLoader extends UseCase2<MenuLoader.MenuRequest, MenuLoader.MenuResult> {

    /**
     * Loads a menu after first fetching the language to use.
     */
    public final MenuDataSource menuRepository;
    public final LanguageManager languageManager;

    public MenuLoader(@NonNull MenuRepository menuRepository,
               @NonNull LanguageManager languageManager) {
        this.menuRepository = menuRepository;
        this.languageManager = languageManager;
    }

    @Override
    public final void execute(MenuRequest requestValues) {
        final MenuRequest request = requestValues;
        // Loading is deferred until the language arrives; MenuSelectionListener continues the
        // request.
        languageManager.fetchLanguage(new MenuSelectionListener(this, request));
    }

    /**
     * Request values to fetch menu
     */
    public static final class MenuRequest implements RequestValues {
        public final int menuId;
        public final String language;
        public final boolean forceRefresh;
        public final int flags;

        /**
         * The flags field is always 2 here, which makes MenuFilterCallback apply its default
         * filter.
         */
        public MenuRequest(int menuId, String language, boolean forceRefresh) {
            this.menuId = menuId;
            this.language = language;
            this.flags = 2;
            this.forceRefresh = forceRefresh;
        }
    }

    /**
     * Response with a menu
     */
    public static final class MenuResult implements ResponseValues {
        /**
         * Holds the loaded menu.
         */
        public final Menu menu;

        public MenuResult(Menu menu) {
            this.menu = menu;
        }
    }
}
