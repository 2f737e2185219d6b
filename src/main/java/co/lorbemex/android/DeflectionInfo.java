/*
 * Read-only holder for deflection settings read from "deflection_type" and "menu_id"; with no
 * setters, its values come from deserialization.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class DeflectionInfo {
    @SerializedName("deflection_type")
    private String deflectionType;
    @SerializedName("menu_id")
    private int menuId;

    public final String getDeflectionType() {
        return this.deflectionType;
    }

    public final int getMenuId() {
        return this.menuId;
    }
}
