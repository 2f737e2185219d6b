/*
 * Fills the first slot of a ResultPair with a login success result and asks the pair to deliver if
 * ready. On error it sets only firstReady and leaves the value unchanged before the same delivery
 * check.
 */
package co.lorbemex.android;

public final class TokenCallback implements UseCase2.Callback<LoginInteractor.SuccessResult> {

  public final ResultPair owner;
  public final ResultPair.PairCallback callback;

  public TokenCallback(ResultPair owner, ResultPair.PairCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(LoginInteractor.SuccessResult responseValues) {
    // The cast stores the result under the shared ResponseValues type that both slots use.
    owner.first =
        (UseCase2.ResponseValues) responseValues;
    ResultPair.deliverIfReady(owner, callback);
  }

  @Override
  public final void onError() {
    owner.firstReady = true;
    ResultPair.deliverIfReady(owner, callback);
  }
}
