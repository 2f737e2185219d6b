/*
 * Converts enum constants to their name strings and names back to constants of the token's enum
 * class, giving null for anything that does not match.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import co.lorbemex.android.commons.libs.uson.TypeToken;

import org.json.JSONException;
import org.json.JSONStringer;

public class EnumTypeConverter<T extends Enum> implements TypeConverter<T> {
    private TypeToken<T> typeToken;

    public EnumTypeConverter(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            // Input that is not an instance is accepted only as a string naming one of the enum's
            // constants. A match is written unchanged; anything else is written as JSON null.
            if (!typeToken.getRawType().isInstance(src)) {
                if (src instanceof String) {
                    // getEnumConstants returns null when the raw type is not an enum, and the scan
                    // is then skipped.
                    Enum[] enumConstants = (Enum[]) typeToken.getRawType().getEnumConstants();
                    if (enumConstants != null) {
                        for (Enum instance : enumConstants) {
                            if (instance.name().equals(src)) {
                                writer.value(src);
                                return;
                            }
                        }
                    }
                }

                writer.value(null);
            } else {
                // name() is used rather than toString(), so an overridden toString does not change
                // the output, and convert can read it back through Enum.valueOf.
                writer.value(((Enum) src).name());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T convert(Object obj) {
        // A value that is already an enum passes straight through.
        if (obj instanceof Enum) {
            return (T) obj;
        }

        // Input that is neither an enum nor a string, such as a number, gives null.
        if (obj instanceof String) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name, and this yields
            // null here.
            try {
                return (T) Enum.valueOf(typeToken.getRawType(), (String) obj);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        return null;
    }
}
