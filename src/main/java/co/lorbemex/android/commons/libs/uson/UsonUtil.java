/*
 * Static helpers for reflection and JSON input: field access, resolving element, key and value
 * types from a TypeToken, creating instances, and coercing input into JSONArray or JSONObject.
 * When a token has no generic arguments, the lookups fall back to Object for list elements and map
 * values, and to String for map keys. Reflection failures become UsonException, except in get,
 * which prints the stack trace and returns null.
 */
package co.lorbemex.android.commons.libs.uson;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsonUtil {

    public static Object get(Field field, Object object) {
        try {
            // An inaccessible field yields null, the same as a field holding null; this method
            // does not make the field accessible.
            return field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Class<?> getArrayComponentRawType(TypeToken typeToken) {
        return getRawType(getArrayComponentType(typeToken));
    }

    public static Type getArrayComponentType(TypeToken typeToken) {
        // Generic arrays such as List<String>[] keep their declared component type; a plain array
        // class such as String[].class gives String.class.
        if (typeToken.getType() instanceof GenericArrayType) {
            return ((GenericArrayType) typeToken.getType()).getGenericComponentType();
        } else {
            return ((Class<?>)typeToken.getRawType()).getComponentType();
        }
    }

    public static Class<?> getListComponentRawType(TypeToken typeToken) {
        return getRawType(getListComponentType(typeToken));
    }

    public static Type getListComponentType(TypeToken typeToken) {
        // Reads the first type argument, e.g. List<Integer> gives Integer; a bare List.class gives
        // Object.
        if (typeToken.getType() instanceof ParameterizedType) {
            return ((ParameterizedType) typeToken.getType()).getActualTypeArguments()[0];
        } else {
            return Object.class;
        }
    }

    public static Type getMapKeyType(TypeToken typeToken) {
        Type type = typeToken.getType();
        // Unparameterized maps are assumed to have String keys, as JSON object keys are strings.
        if (!(type instanceof ParameterizedType)) {
            return String.class;
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public static Type getMapValueType(TypeToken typeToken) {
        Type type = typeToken.getType();
        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type valueType = parameterizedType.getActualTypeArguments()[1];
        // For a value type of ? extends List<Integer> the result is raw List; a bound that is a
        // plain class, as in ? extends Number, or an unbounded ? gives Object.
        if (valueType instanceof WildcardType) {
            Type[] types = ((WildcardType) valueType).getUpperBounds();
            if (types.length > 0) {
                Type upperBound = types[0];
                return upperBound instanceof ParameterizedType ? ((ParameterizedType) upperBound).getRawType() : Object.class;
            } else {
                return Object.class;
            }
        } else {
            return parameterizedType.getActualTypeArguments()[1];
        }
    }

    /**
     * Works like TypeToken's raw-type lookup but also resolves wildcards by their first upper
     * bound, and throws UsonException instead; a type variable such as T reaches the final branch.
     */
    public static Class<?> getRawType(Type type) {
        Class<?> result;
        if (type instanceof ParameterizedType) {
            result = (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof Class) {
            result = (Class<?>) type;
        } else if (type instanceof GenericArrayType) {
            result = Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof WildcardType) {
            // ? super X reports Object as its upper bound, so it resolves to Object.
            Type[] wildcardTypes = ((WildcardType)type).getUpperBounds();
            if (wildcardTypes.length == 0) {
                return Object.class;
            }
            return getRawType(wildcardTypes[0]);
        } else {
            throw new UsonException("Can't get the raw type of " + type);
        }
        return result;
    }

    public static boolean isBoxedPrimitiveType(Class<?> rawType) {
        // Character, Short and Byte are not counted, and isPrimitiveType likewise leaves out char,
        // short and byte.
        return rawType == Integer.class || rawType == Float.class || rawType == Double.class ||
                rawType == Boolean.class || rawType == Long.class;
    }

    public static boolean isPrimitiveType(Class<?> rawType) {
        return rawType == int.class || rawType == float.class || rawType == double.class ||
                rawType == boolean.class || rawType == long.class;
    }

    public static <T> T newInstance(TypeToken<T> token) {
        try {
            // Only the exact List and Map interfaces become ArrayList and HashMap; other types
            // need an accessible no-argument constructor, so an interface such as Set ends in
            // UsonException.
            if (token.getRawType() == List.class) {
                return (T) new ArrayList();
            } else if (token.getRawType() == Map.class) {
                return (T) new HashMap();
            } else {
                return token.getRawType().newInstance();
            }
        } catch (InstantiationException e) {
            throw new UsonException(e);
        } catch (IllegalAccessException e) {
            throw new UsonException(e);
        }
    }

    public static void setField(Field field, Object object, Object data) {
        try {
            field.set(object, data);
        } catch (IllegalAccessException e) {
            throw new UsonException(e);
        }
    }

    /**
     * Accepts a parsed JSONArray or a string holding one; null, other types or unparseable text
     * give null rather than an exception.
     */
    public static JSONArray toJsonArray(Object json) {
        if (json == null) {
            return null;
        }
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        } else if (json instanceof String) {
            try {
                return new JSONArray((String) json);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    public static JSONObject toJsonObject(Object json) {
        // Mirrors toJsonArray, so a string holding a JSON array gives null here.
        if (json == null) {
            return null;
        }
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        } else if (json instanceof String) {
            try {
                return new JSONObject((String) json);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

}
