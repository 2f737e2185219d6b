/*
 * Converts between List instances and JSON arrays, passing each element to the converter
 * TypeConverters returns for the list's raw element class. toJson writes a JSON array for a
 * matching list and JSON null otherwise. convert returns an existing List unchanged, or builds a
 * new instance of the token's list type from a JSONArray.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import co.lorbemex.android.commons.libs.uson.TypeConverters;
import co.lorbemex.android.commons.libs.uson.TypeToken;
import co.lorbemex.android.commons.libs.uson.UsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public class ListTypeConverter<T extends List> implements TypeConverter<T> {
    private TypeToken<T> typeToken;
    private TypeConverters typeConverters;

    public ListTypeConverter(TypeToken<T> typeToken, TypeConverters typeConverters) {
        this.typeToken = typeToken;
        this.typeConverters = typeConverters;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src != null && typeToken.getRawType().isInstance(src)) {
                List srcList = (List) src;

                // Only the raw element class is kept, so for List<List<String>> the element token
                // is plain List and the inner type argument is lost.
                Class componentClass = UsonUtil.getListComponentRawType(typeToken);
                TypeToken componentTypeToken = new TypeToken(componentClass);

                writer.array();
                for (Object obj : srcList) {
                    // The converter is looked up again for each element and used without a null
                    // check.
                    TypeConverter converter = typeConverters.getConverter(componentTypeToken);
                    converter.toJson(obj, writer);
                }
                writer.endArray();
            } else {
                // A null or wrongly typed source becomes JSON null rather than an empty array.
                writer.value(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T convert(Object obj) {
        // A List passes through as is, so its elements never reach the element converter.
        if (obj instanceof List) {
            return (T) obj;
        }

        JSONArray jsonArray = UsonUtil.toJsonArray(obj);
        if (jsonArray == null) {
            return null;
        }

        // A null from UsonUtil.newInstance makes convert return null instead of throwing.
        List listObj = UsonUtil.newInstance(typeToken);
        if (listObj == null) {
            return null;
        }

        Class componentType = UsonUtil.getListComponentRawType(typeToken);
        TypeToken componentTypeToken = new TypeToken(componentType);
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.opt(i);
            TypeConverter converter = typeConverters.getConverter(componentTypeToken);
            // Elements are added in array order, so the JSON array [1,2] with Integer elements
            // gives a list holding 1 then 2; any value the converter returns, such as its default,
            // is added as well.
            Object item = converter.convert(value);
            listObj.add(item);
        }

        return (T) listObj;
    }
}
