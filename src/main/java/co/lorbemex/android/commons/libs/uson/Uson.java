/*
 * Serializes objects to JSON text and parses JSON text back into objects through type-specific
 * converters. Every public conversion method reduces its input to a TypeToken and asks the shared
 * TypeConverters registry for a converter. Writing goes through a JSONStringer, and reading passes
 * the raw string to the converter's convert. getInstance hands out a process-wide instance that is
 * held only softly, so it can be rebuilt after the garbage collector clears it.
 */
package co.lorbemex.android.commons.libs.uson;

import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.converter.TypeConverter;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONStringer;

public class Uson implements Serializer {

    /**
     * The soft reference lets the cached instance and its metadata cache be reclaimed under memory
     * pressure; getInstance then makes a new one.
     */
    private static SoftReference<Uson> reference;

    private final TypeConverters typeConverters;

    public Uson() {
        typeConverters = new TypeConverters(new ClassMetadataCache());
    }

    public static Uson getInstance() {
        Uson instance = reference != null ? reference.get() : null;
        if (instance == null) {
            instance = new Uson();
            reference = new SoftReference<>(instance);
        }
        return instance;
    }

    @Override
    public String serialize(Object value) {
        return toJson(value);
    }

    @Override
    @Nullable
    public <T> T deserialize(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    @Override
    @Nullable
    public <T> T deserialize(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    @Override
    public <T> String serialize(T value, TypeToken<T> typeToken) {
        return toJson(value, typeToken);
    }

    @Override
    public <T> String serialize(Object value, Class<T> classOfT) {
        return toJson(value, classOfT);
    }

    public String toJson(Object value) throws UsonException {
        // Uses the runtime class, so the value's generic arguments are unavailable; pass a
        // TypeToken to keep them.
        return toJson(value, new TypeToken<>(value.getClass()));
    }

    public <T> String toJson(Object value, Class<T> classOfT) throws UsonException {
        return toJson(value, new TypeToken<>(classOfT));
    }

    public <T> String toJson(T value, TypeToken<T> typeToken) throws UsonException {
        // A null value short-circuits to the JSON null literal before any converter is looked up.
        if (value == null) {
            return JSONObject.NULL.toString();
        }
        JSONStringer stringer = new JSONStringer();
        typeConverters.getConverter(typeToken).toJson(value, stringer);
        return stringer.toString();
    }

    @Nullable
    public <T> T fromJson(String json, Class<T> classOfT) throws UsonException {
        TypeToken<T> token = new TypeToken<>(classOfT);
        return fromJson(json, token);
    }

    @Nullable
    public <T> T fromJson(String json, TypeToken<T> tToken) {
        // The cast to Object selects the private overload instead of recursing into this one.
        return fromJson((Object) json, tToken);
    }

    @Nullable
    private <T> T fromJson(Object json, TypeToken<T> token) throws UsonException {
        if (json == null) {
            return null;
        } else {
            TypeConverter<T> converter = typeConverters.getConverter(token);
            return converter.convert(json);
        }
    }

    public <T> Object fromJson(String json, Type type) {
        TypeToken<T> typeToken = new TypeToken<>(type);
        TypeConverter<T> converter = typeConverters.getConverter(typeToken);
        return converter.convert(json);
    }
}
