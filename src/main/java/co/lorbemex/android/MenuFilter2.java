package co.lorbemex.android;

import java.util.ArrayList;

import co.lorbemex.android.clean.entity.menu.Menu;

/**
 * The menu load's default filter: hidden menus are left out, at every level of the tree.
 */
public final class MenuFilter2 implements MenuFilter {
    @Override
    public Menu[] filter(Menu[] menus) {
        if (menus == null) {
            return null;
        }
        final ArrayList<Menu> shown = new ArrayList<>();
        for (Menu menu : menus) {
            if (menu.isHidden()) {
                continue;
            }
            menu.setChildren(filter(menu.getChildren()));
            shown.add(menu);
        }
        return shown.toArray(new Menu[0]);
    }
}
