/*
 * Converts between Date and a JSON object that wraps the date text under a single key, formatting
 * and parsing through TimeUtil. When reading, it also accepts a Date, a bare date string, JSON
 * text or a JSONObject.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import co.lorbemex.android.commons.util.TimeUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DateTypeConverter implements TypeConverter<Date> {
    private static final String DATE_KEY_NAME = "date";

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            // Every branch writes an object of the form {"date": value}, with JSON null when the
            // source is null or of an unsupported type, never a bare string.
            writer.object();
            writer.key(DATE_KEY_NAME);
            if (src == null) {
                writer.value(JSONObject.NULL);
            } else {
                if (src instanceof Date) {
                    writer.value(TimeUtil.INSTANCE.getUjetServerFormat((Date) src));
                } else if (src instanceof String) {
                    // A string is written unchanged, without checking that TimeUtil can parse it.
                    writer.value(src);
                } else {
                    writer.value(JSONObject.NULL);
                }
            }
            writer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Date convert(Object obj) {
        if (obj instanceof Date) {
            return (Date) obj;
        }

        JSONObject json = null;
        // Try to parse the string as a date first.
        if (obj instanceof String) {
            // A plain date string is tried first; only if TimeUtil returns null is the string
            // parsed as JSON text such as {"date":"..."}.
            Date date = TimeUtil.INSTANCE.parseTime((String) obj);
            if (date != null) {
                return date;
            }

            // Try to parse json string.
            try {
                json = new JSONObject((String) obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (obj instanceof JSONObject) {
            // A JSONObject is read through the same key that toJson writes, so toJson output can
            // be read back.
            json = (JSONObject) obj;
        }

        // A string that is neither a date nor JSON, or input of any other type, leaves json null
        // and so gives null.
        if (json == null) {
            return null;
        }

        // Parse the date stored in the JSONObject.
        return TimeUtil.INSTANCE.parseTime(json.optString(DATE_KEY_NAME));
    }
}
