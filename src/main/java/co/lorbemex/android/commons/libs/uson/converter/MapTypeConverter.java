/*
 * Converts between Map instances and JSON objects. toJson writes each entry with the key's
 * toString as the JSON key and passes the value to the converter for the map's value type. convert
 * walks a JSONObject's keys and runs each key and value through the converters for the map's raw
 * key and value classes. It then puts them into a new map of the token's type.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import co.lorbemex.android.commons.libs.uson.TypeConverters;
import co.lorbemex.android.commons.libs.uson.TypeToken;
import co.lorbemex.android.commons.libs.uson.UsonUtil;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MapTypeConverter<T extends Map> implements TypeConverter<T> {
    private TypeToken<T> typeToken;
    private TypeConverters typeConverters;

    public MapTypeConverter(TypeToken<T> typeToken, TypeConverters typeConverters) {
        this.typeToken = typeToken;
        this.typeConverters = typeConverters;
    }

    private <K, V> void mapToJson(Map<K, V> map, TypeToken<K> keyTypeToken, TypeToken<V> valueTypeToken, JSONStringer writer) throws JSONException {
        writer.object();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            // Keys go through toString, not a converter, so the Integer key 7 becomes "7".
            writer.key(entry.getKey().toString());

            // Entries follow the map's iteration order, and every value, null included, goes
            // through the value converter.
            TypeConverter converter = typeConverters.getConverter(valueTypeToken);
            converter.toJson(entry.getValue(), writer);
        }
        writer.endObject();
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                writer.value(null);
            } else if (typeToken.getRawType().isInstance(src)) {
                Map map = (Map) src;

                TypeToken keyTypeToken = new TypeToken(UsonUtil.getMapKeyType(typeToken));
                TypeToken valueTypeToken = new TypeToken(UsonUtil.getMapValueType(typeToken));
                mapToJson(map, keyTypeToken, valueTypeToken, writer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T convert(Object object) {
        JSONObject jsonObject = UsonUtil.toJsonObject(object);
        if (jsonObject == null) {
            return null;
        }

        // A null from UsonUtil.newInstance makes convert return null.
        Map mapObject = UsonUtil.newInstance(typeToken);
        if (mapObject == null) {
            return null;
        }

        Type keyType = UsonUtil.getMapKeyType(typeToken);
        Type valueType = UsonUtil.getMapValueType(typeToken);
        // Only raw classes are used for keys and values, so Map<String, List<Integer>> converts
        // its values with the plain List converter.
        Class keyClass = UsonUtil.getRawType(keyType);
        Class valueClass = UsonUtil.getRawType(valueType);

        Iterator<String> keyIterator = jsonObject.keys();
        while (keyIterator.hasNext()) {
            Object key = keyIterator.next();
            Object mapValue = jsonObject.opt((String) key);
            // JSON keys are always strings, so the key converter turns e.g. "7" into Integer 7 for
            // a Map<Integer, ...>.
            key = typeConverters.getConverter(keyClass).convert(key);
            mapValue = typeConverters.getConverter(valueClass).convert(mapValue);
            // When two JSON keys convert to equal map keys, Map.put keeps only the value put last.
            mapObject.put(key, mapValue);
        }

        return (T) mapObject;
    }
}
