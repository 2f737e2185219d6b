/*
 * Sets the user language once company settings arrive. On success, LanguageManager picks one of
 * the company's languages. On error, English ("en") is saved.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class LanguageCallback implements ResponseListener<CompanySettings> {

    public final LanguageManager owner;

    public LanguageCallback(final LanguageManager outer) {
        owner = outer;
    }

    @Override
    public final void onSuccess(@NonNull final CompanySettings result) {
        LanguageManager.applyCompanyLanguage(owner, result);
    }

    @Override
    public final void onError() {
        LanguageManager.saveLanguage(owner, Locale.ENGLISH.getLanguage());
    }
}
