/*
 * Turns fetched company settings into the language codes that are both enabled by the company and
 * present in the presenter's local language codes, keeping the company's order. The list goes to
 * the presenter's callback; errors are forwarded as they are.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.company.Language;

import java.util.ArrayList;

public final class LanguagesCallback implements ResponseListener {

  public final LanguagesPresenter presenter;

  public LanguagesCallback(LanguagesPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(@NonNull Object response) {
    CompanySettings companySettings = (CompanySettings) response;
    Language[] languages = companySettings.getEnabledLanguages();
    // The repository field is typed PhoneStoreContract, so this cast relies on the constructor's
    // requirement that it be a DevicePreferences.
    String[] supportedLanguages = ((DevicePreferences) presenter.repository).languageCodes;
    ArrayList<String> list = new ArrayList<>();

    // Keep only the enabled languages that are also supported locally
    for (Language language : languages) {
      for (String supportedLanguage : supportedLanguages) {
        // The break adds each enabled language at most once even if the local array repeats it.
        // Enabled [en, fr, de] with supported [de, en] yields [en, de].
        if (supportedLanguage.equals(language.getLanguage())) {
          list.add(language.getLanguage());
          break;
        }
      }
    }
    presenter.callback.onSuccess(new LanguagesPresenter.LanguagesResult(list));
  }

  @Override
  public final void onError() {
    presenter.callback.onError();
  }
}
