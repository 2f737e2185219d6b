/*
 * Picks the TypeConverter for a type, first by exact class and then by category. The exact-class
 * table is filled by the constructor with shared converters for Object, the numeric and boolean
 * primitives and their boxes, char and Character, String and Date. List, Enum, array and Map types
 * each get a new dedicated converter. Anything else gets a CustomTypeConverter that also receives
 * the class metadata cache. List, array, Map and custom converters are handed this registry.
 */
package co.lorbemex.android.commons.libs.uson;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.converter.ArrayTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.BooleanTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.CharacterTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.CustomTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.DateTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.DoubleTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.EnumTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.FloatTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.IntegerTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.ListTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.LongTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.MapTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.ObjectTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.StringTypeConverter;
import co.lorbemex.android.commons.libs.uson.converter.TypeConverter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeConverters {

    /**
     * Keys are exact classes, so a subclass of a registered type misses the table and falls to the
     * category checks.
     */
    private HashMap<Class<?>, TypeConverter> converters;
    private ClassMetadataCache classMetadataCache;

    public TypeConverters(ClassMetadataCache classMetadataCache) {
        this.classMetadataCache = classMetadataCache;
        converters = new HashMap<>();

        converters.put(Object.class, new ObjectTypeConverter());

        // Primitive classes get converters built with 0 or false, and the boxed classes below get
        // the same converter types built with null; int.class and Integer.class are separate keys.
        converters.put(int.class, new IntegerTypeConverter(0));
        converters.put(long.class, new LongTypeConverter(0L));
        converters.put(float.class, new FloatTypeConverter(0f));
        converters.put(double.class, new DoubleTypeConverter(0d));
        converters.put(boolean.class, new BooleanTypeConverter(false));

        converters.put(Integer.class, new IntegerTypeConverter(null));
        converters.put(Long.class, new LongTypeConverter(null));
        converters.put(Float.class, new FloatTypeConverter(null));
        converters.put(Double.class, new DoubleTypeConverter(null));
        converters.put(Boolean.class, new BooleanTypeConverter(null));

        // char uses Character.MIN_VALUE, the zero char, where the numeric primitives use 0.
        converters.put(char.class, new CharacterTypeConverter(Character.MIN_VALUE));
        converters.put(Character.class, new CharacterTypeConverter(null));

        converters.put(String.class, new StringTypeConverter());

        converters.put(Date.class, new DateTypeConverter());
    }

    @NonNull
    public <T> TypeConverter<T> getConverter(Class<T> type) {
        // A Class carries no generic arguments, so for List.class the list helpers in UsonUtil
        // fall back to Object elements.
        return getConverter(new TypeToken<T>(type));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <T> TypeConverter<T> getConverter(TypeToken<T> typeToken) {
        TypeConverter<T> converter;
        // The table wins over the category checks, so a registered class is never treated as a
        // List, Map or custom type; category converters are created anew on every call.
        if (converters.containsKey(typeToken.getRawType())) {
            converter = converters.get(typeToken.getRawType());
        } else if (List.class.isAssignableFrom(typeToken.getRawType())) {
            converter = new ListTypeConverter(typeToken, this);
        } else if (Enum.class.isAssignableFrom(typeToken.getRawType())) {
            converter = new EnumTypeConverter(typeToken);
        } else if (typeToken.getRawType().isArray()) {
            converter = new ArrayTypeConverter<>(typeToken, this);
        } else if (Map.class.isAssignableFrom(typeToken.getRawType())) {
            converter = new MapTypeConverter(typeToken, this);
        } else {
            converter = new CustomTypeConverter<>(typeToken, this, classMetadataCache);
        }
        return converter;
    }
}
