package co.lorbemex.android.commons.libs.uson.converter;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Numbers of other types are converted with longValue, so fractions are truncated.
 */
public class DoubleTypeConverter implements TypeConverter<Double> {
    private Double defaultValue;

    public DoubleTypeConverter(Double defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                writer.value(defaultValue);
            } else if (src instanceof Number) {
                writer.value(((Number) src).doubleValue());
            } else if (src instanceof String) {
                // A non-numeric string throws NumberFormatException out of toJson.
                writer.value(Double.parseDouble((String) src));
            } else {
                writer.value(defaultValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Double convert(Object obj) {
        if (obj instanceof Double) {
            return (Double) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            try {
                return Double.valueOf((String) obj);
            } catch (NumberFormatException e) {
            }
        }

        // Unparseable or unsupported input returns the default, which may be null.
        return defaultValue;
    }
}
