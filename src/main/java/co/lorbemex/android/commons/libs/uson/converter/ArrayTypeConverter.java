/*
 * Converts between Java arrays and JSON arrays. Each element goes through the converter that the
 * shared TypeConverters registry returns for the array's component type. convert builds a typed
 * array sized to the JSON array and fills it slot by slot. toJson opens a JSON array, writes each
 * element through the component converter, then closes the array.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import co.lorbemex.android.commons.libs.uson.TypeConverters;
import co.lorbemex.android.commons.libs.uson.TypeToken;
import co.lorbemex.android.commons.libs.uson.UsonUtil;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public class ArrayTypeConverter<T> implements TypeConverter<T> {
    private TypeToken<T> typeToken;
    private TypeConverters typeConverters;

    public ArrayTypeConverter(TypeToken<T> typeToken, TypeConverters typeConverters) {
        this.typeToken = typeToken;
        this.typeConverters = typeConverters;
    }

    @Override
    public T convert(Object obj) {
        // UsonUtil.toJsonArray decides which inputs count as arrays; when it returns null, convert
        // returns null rather than an empty array.
        JSONArray jsonArray = UsonUtil.toJsonArray(obj);
        if (jsonArray == null) {
            return null;
        }

        Class componentType = UsonUtil.getArrayComponentRawType(typeToken);
        TypeToken componentTypeToken = new TypeToken(componentType);

        // Array.newInstance with the raw component class yields a correctly typed array, e.g. a
        // three-element JSON array for an int[] token gives an int[3], which is what lets the
        // final cast to T hold.
        Object result = Array.newInstance(componentType, jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.opt(i);
            TypeConverter converter = typeConverters.getConverter(componentTypeToken);
            if (converter != null) {
                Array.set(result, i, converter.convert(value));
            } else {
                // With no registered converter the raw JSON element is stored as is; Array.set
                // throws IllegalArgumentException if it does not fit the component type.
                Array.set(result, i, value);
            }
        }

        return (T) result;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            // Unlike convert, the token here comes from UsonUtil.getArrayComponentType, and the
            // converter returned for it is called without a null check.
            TypeToken componentTypeToken = new TypeToken(UsonUtil.getArrayComponentType(typeToken));
            writer.array();
            int length = Array.getLength(src);
            for (int i = 0; i < length; i++) {
                Object value = Array.get(src, i);
                typeConverters.getConverter(componentTypeToken).toJson(value, writer);
            }
            writer.endArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
