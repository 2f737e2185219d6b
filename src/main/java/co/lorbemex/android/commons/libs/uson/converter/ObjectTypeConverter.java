/*
 * Passes values through unchanged in both directions, handing whatever object it gets directly to
 * the JSONStringer.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import org.json.JSONException;
import org.json.JSONStringer;

public class ObjectTypeConverter implements TypeConverter<Object> {
    @Override
    public Object convert(Object obj) {
        // No checking is done, so callers get back exactly the value they passed in.
        return obj;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                writer.value(null);
            } else {
                writer.value(src);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
