/*
 * Maps JSON values to Character and back, writing a character as a one-letter string and returning
 * the default for anything it cannot read as a single character.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import org.json.JSONException;
import org.json.JSONStringer;

public class CharacterTypeConverter implements TypeConverter<Character> {
    private Character defaultValue;

    public CharacterTypeConverter(Character defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                // A null default is passed to the writer as is and comes out as JSON null.
                writer.value(defaultValue);
            } else if (src instanceof Character) {
                // JSON has no character type, so the character is written as a string, e.g. 'a'
                // becomes "a".
                writer.value(src.toString());
            } else if (src.getClass() == char.class) {
                writer.value(String.valueOf(src));
            } else {
                writer.value(defaultValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Character convert(Object obj) {
        if (obj instanceof Character) {
            return (Character) obj;
        }

        if (obj instanceof String) {
            String stringObj = (String) obj;
            // Only a string of exactly one char converts; "" and "ab" both fall through to the
            // default.
            if (stringObj.length() == 1) {
                return stringObj.charAt(0);
            }
        }

        return defaultValue;
    }
}
