/*
 * Keeps company settings as JSON in a private SharedPreferences file and also in an in-memory
 * copy. saveCompany writes both. loadCompany answers from memory when it can; otherwise it
 * deserializes the stored JSON and caches the result on success. Listeners are called
 * synchronously on the calling thread.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.Serializer;
import co.lorbemex.android.commons.libs.uson.Uson;

import java.lang.ref.WeakReference;

public final class SharedPrefsCompanyRepository implements CompanyRepository {

    public static WeakReference<SharedPrefsCompanyRepository> instanceRef;

    @NonNull
    public final SharedPreferences preferences;
    @NonNull
    public final Serializer serializer;
    public CompanySettings cachedCompany;

    public SharedPrefsCompanyRepository(@NonNull Context context, @NonNull Uson uson) {
        preferences = context.getSharedPreferences("co.lorbemex.android.data.company", Context.MODE_PRIVATE);
        serializer = uson;
    }

    @Override
    public final void saveCompany(@NonNull CompanySettings company) {
        String json = serializer.serialize(company, CompanySettings.class);
        preferences.edit().putString("company", json).apply();
        this.cachedCompany = company;
    }

    @Override
    public final void loadCompany(@NonNull ResponseListener<CompanySettings> callback) {
        // The cached copy wins over the stored JSON, so a save is visible at once, even before
        // apply finishes writing.
        if (this.cachedCompany != null) {
            callback.onSuccess(cachedCompany);
            return;
        }

        final String json = preferences.getString("company", null);
        final CompanySettings company = serializer.deserialize(json, CompanySettings.class);
        if (company != null) {
            this.cachedCompany = company;
            callback.onSuccess(company);
        } else {
            callback.onError();
        }
    }

}
