/*
 * Maps JSON values to Boolean and back, falling back to the default given at construction when the
 * input is null or of a type it does not handle.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import org.json.JSONException;
import org.json.JSONStringer;

public class BooleanTypeConverter implements TypeConverter<Boolean> {
    private Boolean defaultValue;

    public BooleanTypeConverter(Boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                writer.value(defaultValue);
            } else if (src instanceof String) {
                // Boolean.valueOf is true only for a case-insensitive "true", so "yes" or "1" is
                // written as false rather than as the default.
                writer.value(Boolean.valueOf((String) src));
            } else if (src instanceof Boolean) {
                writer.value(src);
            } else if (src.getClass() == boolean.class) {
                writer.value(((Boolean) src).booleanValue());
            } else {
                writer.value(defaultValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean convert(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }

        // Every string yields a value here: "TRUE" gives true and "abc" gives false, never the
        // default.
        if (obj instanceof String) {
            try {
                return Boolean.valueOf((String) obj);
            } catch (NumberFormatException e) {
                // Ignore exception
            }
        }

        // Only non-string, non-Boolean input reaches this point, so numbers such as 1 or 0 also
        // give the default.
        return defaultValue;
    }
}
