/*
 * Use case that loads the menu tree and filters it before reporting. execute starts language
 * loading through a ConnectCallback holding this task and its request. menuCallback handles the
 * loaded MenuRoot: it applies MenuFilter2 when bit 0x2 of the request mode is set and returns the
 * result as a MenuListResponse. For a direct-access root only the first menu's children are
 * filtered; otherwise the top-level list is filtered.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuRoot;

import java.util.ArrayList;

public final class MenuLoadTask extends UseCase2<MenuLoadTask.MenuLoadParams, MenuLoadTask.MenuListResponse> {

    public final MarkerInterface menuRepository;

    public final LanguageManager languageManager;

    public MenuLoadTask(@NonNull MenuRepository3 menuRepository,
                 @NonNull LanguageManager languageManager) {
        this.menuRepository = menuRepository;
        this.languageManager = languageManager;
    }

    @Override
    public final void execute(MenuLoadParams requestValues) {
        MenuLoadParams request = (MenuLoadParams) requestValues;
        languageManager.loadLanguage(new ConnectCallback(this, request));
    }

    public final ResultCallback2<MenuRoot> menuCallback = new ResultCallback2<MenuRoot>() {
        @Override
        public void onSuccess(@NonNull MenuRoot response) {
            // Every MenuLoadParams sets mode to 2, so 2 & 0x2 gives 2 and MenuFilter2 is added for
            // each such request.
            int menuLoadMode = ((MenuLoadParams) request).mode;
            Menu[] menus;
            ArrayList<MenuFilter> filters = new ArrayList<>();

            if ((menuLoadMode & 0x00000002) > 0) {
                filters.add(new MenuFilter2());
            }

            if (response.isDirectAccess()) {
                // The first menu's children are replaced in place, so the MenuRoot's own menu
                // object changes; an empty menu list skips filtering.
                if (response.getMenus().length > 0) {
                    Menu firstMenu = response.getMenus()[0];
                    Menu[] children = firstMenu.getChildren();

                    for (MenuFilter f : filters) {
                        children = f.filter(children);
                    }
                    firstMenu.setChildren(children);
                }

                menus = response.getMenus();
            } else {
                Menu[] menus2 = response.getMenus();
                // Filters run in list order, each taking the previous output; with no filters the
                // original array is passed on unchanged.
                for (MenuFilter f : filters) {
                    menus = f.filter(menus2);
                    menus2 = menus;
                }

                menus = menus2;
            }

            callback.onSuccess(new MenuListResponse(menus, response.isDirectAccess()));
        }

        @Override
        public void onFailure() {
            callback.onError();
        }
    };

    public static final class MenuLoadParams implements RequestValues {
        public final boolean hasChatFlag;

        public final String name;

        public final int mode;

        public final boolean unused;

        public MenuLoadParams(boolean hasChatFlag, String name, boolean unused) {
            this.hasChatFlag = hasChatFlag;
            this.name = name;
            // mode is fixed at 2 whatever the arguments, which sets the flag that menuCallback
            // checks.
            this.mode = 2;
            this.unused = unused;
        }
    }

    public static final class MenuListResponse implements ResponseValues {
        @NonNull
        public final Menu[] menus;

        /**
         * Carries the root's isDirectAccess flag.
         */
        public final boolean hasMenuRoot;

        public MenuListResponse(@NonNull Menu[] menuList, boolean hasMenuRoot) {
            this.menus = menuList;
            this.hasMenuRoot = hasMenuRoot;
        }
    }
}
