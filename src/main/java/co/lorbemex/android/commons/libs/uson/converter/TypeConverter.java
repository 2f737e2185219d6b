package co.lorbemex.android.commons.libs.uson.converter;

import org.json.JSONStringer;

/**
 * Interface allows us to convert between JSON and Java value type.
 * E.g: Java value type
 * - Object
 * - String
 * - Boolean
 * -...
 */
public interface TypeConverter<T> {
    /**
     * Writes exactly one JSON value for src to the writer, or should, so that callers' keys stay
     * paired with values.
     */
    void toJson(Object src, JSONStringer writer);

    /**
     * Turns a parsed JSON value or string into T. Null usually means the input could not be
     * converted.
     */
    T convert(Object obj);
}
