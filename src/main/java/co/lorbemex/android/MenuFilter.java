/*
 * Takes an array of menus and returns a filtered array of menus.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.Menu;

public interface MenuFilter {

    Menu[] filter(Menu[] menus);

}
