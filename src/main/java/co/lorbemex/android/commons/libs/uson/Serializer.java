/*
 * Contract for turning objects into JSON strings and back, by plain class or by TypeToken for
 * generic types.
 */
package co.lorbemex.android.commons.libs.uson;

import androidx.annotation.Nullable;

public interface Serializer {
    String serialize(Object value);
    @Nullable <T> T deserialize(String json, Class<T> classOfT);
    @Nullable <T> T deserialize(String json, TypeToken<T> typeToken);
    <T> String serialize(T value, TypeToken<T> typeToken);
    <T> String serialize(Object value, Class<T> classOfT);

}
