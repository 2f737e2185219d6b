/*
 * Converts numbers and numeric strings to Integer and back, using the constructor's default for
 * null or unsupported input.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import org.json.JSONException;
import org.json.JSONStringer;

public class IntegerTypeConverter implements TypeConverter<Integer> {
    private Integer defaultValue;

    public IntegerTypeConverter(Integer defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                writer.value(defaultValue);
            } else if (src instanceof Number) {
                // intValue truncates, so 3.9 is written as 3, and a long outside int range wraps.
                writer.value(((Number) src).intValue());
            } else if (src instanceof String) {
                // Strings are parsed as base-10 ints, e.g. "42" is written as the number 42.
                writer.value(Integer.parseInt((String) src));
            } else {
                writer.value(defaultValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer convert(Object obj) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else if (obj instanceof String) {
            try {
                // Integer.valueOf takes only an optional sign and digits: "12" gives 12, while
                // "12.0" or " 12" throws and ends at the default.
                return Integer.valueOf((String) obj);
            } catch (NumberFormatException e) {
            }
        }

        // Unparseable input gives the default, as with the other numeric converters.
        return defaultValue;
    }
}
