/*
 * Checks a requested language against fetched company settings. A supported language is stored as
 * the user's preference, and the listener is told if one is set; otherwise the company's language
 * is applied through LanguageManager. If the fetch fails, English is stored and announced instead.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class PreferredLanguageCallback implements ResponseListener {

  public final LanguageManager presenter;
  public final String language;

  public PreferredLanguageCallback(LanguageManager presenter, String language) {
    this.presenter = presenter;
    this.language = language;
  }

  @Override
  public final void onSuccess(@NonNull Object response) {
    CompanySettings companySettings = (CompanySettings) response;
    if (presenter.isLanguageSupported(companySettings, language)) {
      presenter.localRepository.setUserPreferredLanguage(language);
      if (presenter.listener != null) {
        presenter.listener.onLanguageChanged(language);
      }
    } else {
      LanguageManager.applyCompanyLanguage(presenter, companySettings);
    }
  }

  @Override
  public final void onError() {
    // Locale.ENGLISH.getLanguage() yields "en".
    String languageCode = Locale.ENGLISH.getLanguage();
    presenter.localRepository.setUserPreferredLanguage(languageCode);
    if (presenter.listener != null) {
      presenter.listener.onLanguageChanged(languageCode);
    }
  }
}
