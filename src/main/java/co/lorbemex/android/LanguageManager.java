/*
 * Chooses the user's language and reports it to a listener. loadLanguage stores the listener and
 * reads any saved language under KEY_LANG from the user preferences. It then fetches company
 * settings through DataRepository, with a callback chosen by whether a saved language exists.
 * LanguageCallback leads either to applyCompanyLanguage, which walks a fallback chain, or straight
 * to saveLanguage. saveLanguage writes to the local repository and then notifies the listener. A
 * language counts as supported only when the company enables it and the device preferences also
 * list its code.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.company.Language;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.internal.UjetConfig;

import java.util.Locale;

/**
 * Manages language preferences.
 */
public final class LanguageManager {

    /**
     * Tried both as a full tag such as "es-MX" and as a bare language such as "es".
     */
    @NonNull
    public final Locale deviceLocale;
    @NonNull
    public final PhoneStoreContract supportedLanguages;
    @NonNull
    public final PreferenceStore preferences;
    @NonNull
    public final LocalRepository localRepository;
    public final UjetConfig config;
    public final LanguageService repository;
    public Listener listener;

    public LanguageManager(@NonNull final Locale deviceLocale,
                           @NonNull final UjetConfig config,
                           @NonNull final DataRepository repository,
                           @NonNull final UserPreferences preferences,
                           @NonNull final DevicePreferences supportedLanguages,
                           @NonNull final LocalRepository localRepository) {
        this.deviceLocale = deviceLocale;
        this.config = config;
        this.repository = repository;
        this.preferences = preferences;
        this.supportedLanguages = supportedLanguages;
        this.localRepository = localRepository;
    }

    /**
     * Example: with no configured default, enabled languages {es, en} that are both listed by the
     * device, and a device locale of es-MX, the tag "es-MX" fails, "es" matches, and "es" is
     * saved.
     */
    public static void applyCompanyLanguage(final LanguageManager manager,
                                            final CompanySettings company) {
        final String language;
        // A company with no enabled languages always gets English. The config and the device
        // locale are not consulted.
        if (company.getEnabledLanguages().length > 0) {
            // A configured default is tried first. When it is null or empty, the chain starts at
            // the device locale. Both branches then share the same fallbacks.
            if (!TextUtils.isEmpty(manager.config.getDefaultLanguage())) {
                if (manager.isLanguageSupported(company, manager.config.getDefaultLanguage())) {
                    language = manager.config.getDefaultLanguage();
                } else if (manager.isLanguageSupported(company, manager.deviceLocale.toLanguageTag())) {
                    language = manager.deviceLocale.toLanguageTag();
                } else if (manager.isLanguageSupported(company, manager.deviceLocale.getLanguage())) {
                    language = manager.deviceLocale.getLanguage();
                } else if (manager.isLanguageSupported(company, Locale.ENGLISH.getLanguage())) {
                    language = Locale.ENGLISH.getLanguage();
                } else {
                    // The last resort takes the first enabled language without checking the
                    // device's list.
                    language = company.getEnabledLanguages()[0].getLanguage();
                }
            } else if (manager.isLanguageSupported(company, manager.deviceLocale.toLanguageTag())) {
                language = manager.deviceLocale.toLanguageTag();
            } else if (manager.isLanguageSupported(company, manager.deviceLocale.getLanguage())) {
                language = manager.deviceLocale.getLanguage();
            } else if (manager.isLanguageSupported(company, Locale.ENGLISH.getLanguage())) {
                language = Locale.ENGLISH.getLanguage();
            } else {
                language = company.getEnabledLanguages()[0].getLanguage();
            }
        } else {
            // This is the only path that ignores the config default entirely.
            language = Locale.ENGLISH.getLanguage();
        }
        saveLanguage(manager, language);
    }

    /**
     * When no listener has been set, the language is still stored, and no one is notified.
     */
    public static void saveLanguage(final LanguageManager manager, final String language) {
        manager.localRepository.setUserPreferredLanguage(language);
        final Listener listener = manager.listener;
        if (listener != null) {
            listener.onLanguageChanged(language);
        }
    }

    /**
     * The listener is stored before the fetch starts, so the result can reach it. It replaces any
     * earlier listener.
     */
    public final void loadLanguage(final Listener listener) {
        this.listener = listener;
        // The casts hold because the constructor accepts only UserPreferences, DevicePreferences
        // and DataRepository. The null default means "nothing saved".
        final String preferredLanguage = ((UserPreferences) preferences).preferences.getString(
                UserPreferences.KEY_LANG,
                null);
        // A saved language leads to PreferredLanguageCallback. Without one, LanguageCallback picks
        // from the company settings.
        if (preferredLanguage != null) {
            ((DataRepository) repository).fetch(new PreferredLanguageCallback(this, preferredLanguage));
        } else {
            ((DataRepository) repository).fetch(new LanguageCallback(this));
        }
    }

    /**
     * Matching is exact string equality, so "en-US" does not match "en". Both the company list and
     * the device list must contain the same string.
     */
    public final boolean isLanguageSupported(final CompanySettings company,
                                             final String lang) {
        for (final Language language : company.getEnabledLanguages()) {
            if (language.getLanguage().equals(lang)) {
                for (final String supportedLanguage : ((DevicePreferences) supportedLanguages).languageCodes) {
                    if (supportedLanguage.equals(lang)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public interface Listener {
        void onLanguageChanged(String language);
    }

}
