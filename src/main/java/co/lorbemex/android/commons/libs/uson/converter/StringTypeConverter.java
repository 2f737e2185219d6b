/*
 * Converts values to String and writes strings to JSON, treating JSON null as no value.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class StringTypeConverter implements TypeConverter<String> {
    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                writer.value(JSONObject.NULL);
            } else {
                if (src instanceof String) {
                    writer.value(src);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String convert(Object obj) {
        if (JSONObject.NULL.equals(obj)) {
            return null;
        }

        // Any other value becomes its String.valueOf text, e.g. 42 gives "42". The literal text
        // "null" comes back as null, as JSON null does.
        String str = String.valueOf(obj);
        if ("null".equals(str)) {
            return null;
        }

        return str;
    }
}
