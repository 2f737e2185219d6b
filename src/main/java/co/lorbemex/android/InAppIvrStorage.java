/*
 * Keeps an in-app IVR call's arguments as JSON in a private SharedPreferences file: startIvrCall
 * serializes and saves them, getArgs reads and deserializes them, and finish removes the key, so
 * getArgs after finish reads a null string. showIvrCall does nothing.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;
import co.lorbemex.android.commons.libs.uson.Serializer;
import co.lorbemex.android.commons.libs.uson.Uson;

import java.lang.ref.WeakReference;
import java.util.Map;

@SuppressWarnings("unused")
public final class InAppIvrStorage implements InAppIvrCallView {

    /**
     * Held weakly, so this reference does not keep the storage alive; nothing in this class
     * assigns it.
     */
    public static WeakReference<InAppIvrStorage> instance;


    public final SharedPreferences preferences;

    public final Serializer serializer;


    public InAppIvrStorage(@NonNull Context context, @NonNull Uson uson) {
        preferences = context.getSharedPreferences("co.lorbemex.android.data.in_app_ivr",
                Context.MODE_PRIVATE);
        serializer = uson;
    }

    @Override
    public final void showIvrCall(int teamId,
                                  @NonNull SubmitCallback submitCallback,
                                  @NonNull String intakeFormId,
                                  @Nullable String appAccountId,
                                  @Nullable String accountMetadada,
                                  @Nullable Map customData) {

        // do nothing
    }

    @Override
    public final void startIvrCall(InAppIvrCallArgs args) {
        String json = serializer.serialize(args, InAppIvrCallArgs.class);

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // later getArgs in this process sees the new value.
        preferences.edit()
                .putString("in_app_ivr_call_args", json)
                .apply();
    }

    @Override
    public final void finish() {
        preferences.edit()
                .remove("in_app_ivr_call_args")
                .apply();
    }

    @Override
    public final InAppIvrCallArgs getArgs() {
        String json = preferences.getString("in_app_ivr_call_args", null);

        return serializer.deserialize(json, InAppIvrCallArgs.class);
    }
}
