/*
 * Top-level container for the list of menus plus the "dap" direct-access flag.
 */
package co.lorbemex.android.clean.entity.menu;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class MenuRoot {

    public MenuRoot(Menu[] menus, boolean isDirectAccess) {
        this.menus = menus;
        this.isDirectAccess = isDirectAccess;
    }

    @Keep
    public MenuRoot() {
    }

    /**
     * Returns a new empty array when none was set, so callers can loop without a null check; a
     * non-null array is returned as stored.
     */
    @NonNull
    public final Menu[] getMenus() {
        return menus == null ? new Menu[0] : menus;
    }

    @SerializedName("menus")
    private Menu[] menus;

    @SerializedName("dap")
    private boolean isDirectAccess;

    public final boolean isDirectAccess() {
        return isDirectAccess;
    }
}
