/*
 * Opens a private SharedPreferences file and loads the language code array from resources when
 * constructed. The JSON stored under phone_number replaces any earlier value.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.device.PhoneNumber;
import co.lorbemex.android.commons.libs.uson.Serializer;
import co.lorbemex.android.commons.libs.uson.Uson;

import java.lang.ref.WeakReference;

/**
 * Implements PhoneStoreContract with SharedPreferences. This class turns PhoneNumber into String
 * and saves it.
 */
public final class DevicePreferences implements PhoneStoreContract {

    /**
     * Static weak reference, so it does not keep the instance from being garbage-collected.
     */
    public static WeakReference<DevicePreferences> instanceRef;

    public final String[] languageCodes;
    public final SharedPreferences preferences;
    public final Serializer serializer;

    public DevicePreferences(@NonNull Context context, @NonNull Uson uson) {
        languageCodes = context.getResources().getStringArray(R.array.ujet_language_codes);
        preferences = context.getSharedPreferences("co.lorbemex.android.data.device", Context.MODE_PRIVATE);
        serializer = uson;
    }

    public final void savePhoneNumber(@NonNull PhoneNumber phoneNumber) {
        String json = serializer.serialize(phoneNumber, PhoneNumber.class);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString("phone_number", json).apply();
    }

}
