package co.lorbemex.android;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.SerializedName;
import co.lorbemex.android.commons.libs.uson.TypeToken;
import co.lorbemex.android.commons.libs.uson.Uson;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client defined data for a user.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class UjetCustomData {

    @SuppressWarnings("unchecked")
    private static TypeToken<HashMap<String, Object>> getHashMapTypeToken() {
        return new TypeToken<HashMap<String, Object>>() { };
    }

    private static TypeToken<HashMap<String, HashMap<String, Object>>> getTypeToken() {
        return new TypeToken<HashMap<String, HashMap<String, Object>>>() { };
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @SerializedName("data")
    private final HashMap<String, HashMap<String, Object>> data;

    // Each key maps to an item map holding "label", "type" and "value", as built by the private
    // put.
    public UjetCustomData() {
        data = new HashMap<>();
    }

    // The copy gets its own inner maps, so later puts on either object do not affect the other.
    // The values themselves are shared, not copied.
    public UjetCustomData(@NonNull UjetCustomData other) {
        data = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> entry : other.getData().entrySet()) {
            data.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
    }

    // Reads one JSON string from the parcel; a null or unparsable string leaves the data empty
    // instead of throwing.
    public UjetCustomData(@NonNull Parcel in) {
        final String json = in.readString();
        final HashMap<String, HashMap<String, Object>> parsed = SessionManager.getSerializer()
                .deserialize(json, getTypeToken());
        if (parsed != null) {
            data = parsed;
        } else {
            // Fall back to an empty object if parse failed for any reason.
            data = new HashMap<>();
        }
    }

    /**
     * Returns a boolean at the key. If no boolean value exists, false will be returned.
     *
     * @param key a key string
     * @return boolean value in the HashMap object mapped by the {@code key}
     */
    public boolean getBoolean(@NonNull String key) {
        // Throws NullPointerException when the item has no "type" entry, for example one added
        // through putObject or putJsonObject without it.
        if (data.containsKey(key) && data.get(key).get("type").equals("boolean")) {
            return (boolean) data.get(key).get("value");
        } else {
            return false;
        }
    }

    /**
     * Returns map of parameters
     *
     * @return unmodifiable map of parameters
     */
    @NonNull
    public Map<String, Map<String, Object>> getData() {
        final HashMap<String, Map<String, Object>> copy = new HashMap<>();
        for (Map.Entry<String, HashMap<String, Object>> entry : data.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableMap(entry.getValue()));
        }

        return Collections.unmodifiableMap(copy);
    }

    /**
     * Returns a date at the key. If no date value exists, null will be returned.
     *
     * @param key a key string
     * @return date value in the HashMap object mapped by the {@code key}
     */
    @Nullable
    public Date getDate(@NonNull String key) {
        // Accepts three forms of the stored value. Long comes from put(Date), Date from putObject,
        // and Double from JSON parsing, which turns numbers into doubles. For example, 1.5E12
        // becomes the Date at 1500000000000 ms.
        if (data.containsKey(key) && data.get(key).get("type").equals("date")) {
            if (data.get(key).get("value") instanceof Long) {
                return new Date((Long) data.get(key).get("value"));
            }
            if (data.get(key).get("value") instanceof Date) {
                return (Date) data.get(key).get("value");
            }
            if (data.get(key).get("value") instanceof Double) {
                final long time = ((Double) data.get(key).get("value")).longValue();
                return new Date(time);
            }
        }
        return null;
    }

    /**
     * Returns a float at the key. If no number value exists, 0 will be returned.
     *
     * @param key a key string
     * @return float value in the HashMap object mapped by the {@code key}
     */
    public float getFloat(@NonNull String key) {
        // A Double holding 2.5 returns 2.5f. Ints stored through put(int) are Integers, match
        // neither branch, and return 0.
        if (data.containsKey(key) && data.get(key).get("type").equals("number")) {
            if (data.get(key).get("value") instanceof Double) {
                return ((Double) data.get(key).get("value")).floatValue();
            }
            if (data.get(key).get("value") instanceof Float) {
                return (Float) data.get(key).get("value");
            }
        }
        return 0.0F;
    }

    /**
     * Returns an int at the key. If no number value exists, 0 will be returned.
     *
     * @param key a key string
     * @return int value in the HashMap object mapped by the {@code key}
     */
    public int getInt(@NonNull String key) {
        // A Double holding 3.9 truncates to 3. Floats stored through put(float) return 0.
        if (data.containsKey(key) && data.get(key).get("type").equals("number")) {
            if (data.get(key).get("value") instanceof Double) {
                return ((Double) data.get(key).get("value")).intValue();
            }
            if (data.get(key).get("value") instanceof Integer) {
                return (Integer) data.get(key).get("value");
            }
        }
        return 0;
    }

    /**
     * Returns data saved in the custom data as {@link Map}<{@link String}, {@link Object}>
     *
     * @return A {@link Map}<{@link String}, {@link Object}> containing custom parameters
     * @deprecated Replaced by {@link #getData()}
     */
    @NonNull
    @Deprecated
    public Map<String, Object> getMap() {
        // Each value in the result is an unmodifiable inner item map, not a plain object.
        return Collections.unmodifiableMap(new HashMap<String, Object>(getData()));
    }

    /**
     * Returns a string at the key. If no string value exists, null will be returned.
     *
     * @param key a key string
     * @return string value in the HashMap object mapped by the {@code key}
     */
    @Nullable
    public String getString(@NonNull String key) {
        if (data.containsKey(key) && data.get(key).get("type").equals("string")) {
            return (String) data.get(key).get("value");
        } else {
            return null;
        }
    }

    /**
     * Returns a url string at the key. If no url string value exists, null will be returned.
     *
     * @param key a key string
     * @return url string value in the HashMap object mapped by the {@code key}
     */
    @Nullable
    public String getURL(@NonNull String key) {
        if (data.containsKey(key) && data.get(key).get("type").equals("url")) {
            return (String) data.get(key).get("value");
        } else {
            return null;
        }
    }

    /**
     * Sets a float value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a float value
     * @deprecated Replaced by {@link #put(String, String, float)}
     */
    @Deprecated
    public void set(@NonNull String key, @NonNull String label, float value) {
        put(key, label, value);
    }

    /**
     * Sets a float value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a float value
     */
    public void put(@NonNull String key, @NonNull String label, float value) {
        put(key, label, "number", value);
    }

    /**
     * Sets a int value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a int value
     * @deprecated Replaced by {@link #put(String, String, int)}
     */
    @Deprecated
    public void set(@NonNull String key, @NonNull String label, int value) {
        put(key, label, value);
    }

    /**
     * Sets an int value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a int value
     */
    public void put(@NonNull String key, @NonNull String label, int value) {
        put(key, label, "number", value);
    }

    /**
     * Sets a String value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a String value
     * @deprecated Replaced by {@link #put(String, String, String)}
     */
    @Deprecated
    public void set(@NonNull String key, @NonNull String label, @NonNull String value) {
        put(key, label, value);
    }

    /**
     * Sets a String value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a String value
     */
    public void put(@NonNull String key, @NonNull String label, @NonNull String value) {
        put(key, label, "string", value);
    }

    /**
     * Sets a Date value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a Date value
     */
    @Deprecated
    public void set(@NonNull String key, @NonNull String label, @NonNull Date value) {
        put(key, label, value);
    }

    /**
     * Sets a Date value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a Date value
     */
    public void put(@NonNull String key, @NonNull String label, @NonNull Date value) {
        // Dates are stored as epoch milliseconds (a Long) so they serialize as numbers; getDate
        // converts them back.
        put(key, label, "date", value.getTime());
    }

    /**
     * Sets a boolean value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a boolean value
     * @deprecated Replaced by {@link #put(String, String, boolean)}
     */
    @Deprecated
    public void set(@NonNull String key, @NonNull String label, boolean value) {
        put(key, label, value);
    }

    /**
     * Sets a boolean value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a boolean value
     */
    public void put(@NonNull String key, @NonNull String label, boolean value) {
        put(key, label, "boolean", value);
    }

    /**
     * Sets a url String value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a url String value
     * @deprecated Replaced by {@link #putURL(String, String, String)}
     */
    @Deprecated
    public void setURL(@NonNull String key, @NonNull String label, @NonNull String value) {
        putURL(key, label, value);
    }

    /**
     * Sets a url String value associated with the key.
     *
     * @param key   a key string
     * @param label a label string
     * @param value a url String value
     */
    public void putURL(@NonNull String key, @NonNull String label, @NonNull String value) {
        put(key, label, "url", value);
    }

    // Replaces any existing item under the same key, including its label and type.
    private void put(@NonNull String key, @NonNull String label, @NonNull String type,
            @NonNull Object value) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("label", label);
        item.put("type", type);
        item.put("value", value);
        data.put(key, item);
    }

    /**
     * Sets a HashMap<String, Object> value associated with the key.
     *
     * @param key    a key string
     * @param object a JSON object
     */
    public void putJsonObject(@NonNull String key, @NonNull JSONObject object) {
        // If the JSON cannot be deserialized, the call is a no-op and any existing item under the
        // key is kept.
        final HashMap<String, Object> data = Uson.getInstance().deserialize(object.toString(), getHashMapTypeToken());
        if (data != null) {
            this.data.put(key, data);
        }
    }

    /**
     * Sets a HashMap<String, Object> value associated with the key.
     *
     * @param key    a key string
     * @param object a HashMap object
     */
    public void putObject(@NonNull String key, @NonNull HashMap<String, Object> object) {
        // Stores the caller's map without copying, so later changes by the caller show up here.
        // The item must contain "type" for the typed getters to work.
        this.data.put(key, object);
    }
}
