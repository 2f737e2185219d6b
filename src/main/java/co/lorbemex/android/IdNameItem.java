/*
 * Read-only model of an id and a name, filled from the JSON keys id and name; both start as null.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Model with an id and a name.
 */
public final class IdNameItem {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    public IdNameItem() {
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

}
