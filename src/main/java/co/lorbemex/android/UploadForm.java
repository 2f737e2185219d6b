/*
 * Upload target read from JSON: a url plus a map of form fields, both returned without copying.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

import java.util.HashMap;

public final class UploadForm {

    @SerializedName("url")
    private String url;
    @SerializedName("fields")
    private HashMap<String, String> fields;

    public HashMap<String, String> getFields() {
        return fields;
    }

    public String getUrl() {
        return url;
    }

}
