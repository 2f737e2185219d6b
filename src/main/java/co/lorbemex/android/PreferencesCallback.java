package co.lorbemex.android;

/**
 * Fills the second half of a deflection request; errors mark it ready so delivery can still
 * proceed.
 */
public final class PreferencesCallback implements UseCase2.Callback {

  public final DeflectionRequest owner;
  public final DeflectionRequest.DeflectionHandler callback;

  public PreferencesCallback(DeflectionRequest owner, DeflectionRequest.DeflectionHandler callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(Object responseValues) {
    owner.second =
        (UseCase2.ResponseValues) responseValues;
    DeflectionRequest.deliverIfReady(owner, callback);
  }

  @Override
  public final void onError() {
    owner.secondReady = true;
    DeflectionRequest.deliverIfReady(owner, callback);
  }
}
