/*
 * Pairs a reflected Type with its raw Class. The Type is either captured from an anonymous
 * subclass's generic superclass or passed in directly. The raw class is derived once at
 * construction by getRawType, which unwraps parameterized types and rebuilds array classes for
 * generic arrays.
 */
package co.lorbemex.android.commons.libs.uson;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private Type type;
    private Class<? extends T> rawType;

    // Reads the type argument from the generic superclass of an anonymous subclass
    @SuppressWarnings("unchecked")
    public TypeToken() {
        Type type = getClass().getGenericSuperclass();
        // Created without an anonymous subclass body, the superclass is plain Object rather than a
        // ParameterizedType, so construction throws.
        if (type instanceof ParameterizedType) {
            this.type = ((ParameterizedType) type).getActualTypeArguments()[0];
            this.rawType = (Class<? extends T>) getRawType(this.type);
        } else {
            throw new UnsupportedOperationException("Invalid type token");
        }
    }

    private static Class<?> getRawType(Type type) {
        Class<?> result;
        if (type instanceof ParameterizedType) {
            result = (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof Class) {
            result = (Class<?>) type;
        } else if (type instanceof GenericArrayType) {
            // E.g. List<String>[] has the component List<String>, whose raw type is List, so a
            // zero-length List array is built just to obtain List[].class.
            result = Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else {
            throw new UnsupportedOperationException("Can't get the raw type of " + type);
        }
        return result;
    }

    public TypeToken(Type type) {
        this.type = type;
        this.rawType = (Class<? extends T>) getRawType(type);
    }

    public Type getType() {
        return type;
    }

    public Class<? extends T> getRawType() {
        return rawType;
    }
}
