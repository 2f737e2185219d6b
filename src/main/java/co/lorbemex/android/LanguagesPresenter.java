/*
 * A use case that fetches company settings through the data repository and hands them to
 * LanguagesCallback, which reports the filtered language list to this use case's callback. The
 * constructor requires concrete DataRepository and DevicePreferences types but stores them under
 * interface types.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class LanguagesPresenter extends UseCase2 {

  public final LanguageService service;
  public final PhoneStoreContract repository;

  public LanguagesPresenter(@NonNull DataRepository service,
                            @NonNull DevicePreferences repository) {
    this.service = service;
    this.repository = repository;
  }

  @Override
  public final void execute(RequestValues request) {
    LanguagesRequest languagesRequest = (LanguagesRequest) request;
    // A new callback per call reads presenter.callback only when the response arrives, so the
    // result goes to whatever callback is set at that time.
    LanguagesCallback callback = new LanguagesCallback(this);
    ((DataRepository) service).fetch(callback);
  }

  /**
   * Wraps the matched language codes; the list is empty when no enabled language is supported
   * locally.
   */
  public static final class LanguagesResult implements ResponseValues {
    public final ArrayList<String> languages;

    public LanguagesResult(ArrayList<String> languages) {
      this.languages = languages;
    }
  }

  /**
   * Has no fields. execute casts its request to this type, so any other RequestValues
   * implementation throws ClassCastException there.
   */
  public static final class LanguagesRequest implements RequestValues {

  }
}
