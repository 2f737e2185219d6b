/*
 * Fills the second slot of a ResultPair with a menu path result and then asks the pair to deliver
 * to its callback. On success it sets the value without touching secondReady; on error it sets
 * only secondReady and leaves the value unchanged.
 */
package co.lorbemex.android;

public final class PreferencesCallback implements UseCase2.Callback<MenuPathUseCase.PathResult> {

  public final ResultPair owner;
  public final ResultPair.PairCallback callback;

  public PreferencesCallback(ResultPair owner, ResultPair.PairCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(MenuPathUseCase.PathResult responseValues) {
    owner.second =
        (UseCase2.ResponseValues) responseValues;
    ResultPair.deliverIfReady(owner, callback);
  }

  @Override
  public final void onError() {
    owner.secondReady = true;
    ResultPair.deliverIfReady(owner, callback);
  }
}
