/*
 * Continues an owner's request once a token fetch ends. Either way it marks that a request exists
 * and sets the reason to the token, or to null on error. It then copies any custom data from the
 * context and calls sendInAppIvrRequest.
 */
package co.lorbemex.android;

public final class TokenFetchCallback implements UjetTokenCallback {
  public final MenuRequestPresenter owner;

  public TokenFetchCallback(MenuRequestPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onToken(String token) {
    owner.setHasRequest(true);
    owner.setReason(token);
    // Custom data is copied only when the context holds some; otherwise the owner's custom data is
    // left as it was.
    final UjetCustomData customData = owner.getUjetContext().customData;
    if (customData != null) {
      owner.setCustomData(customData.getData());
    }
    owner.sendInAppIvrRequest();
  }

  @Override
  public final void onError() {
    owner.setHasRequest(true);
    owner.setReason(null);
    final UjetCustomData customData = owner.getUjetContext().customData;
    if (customData != null) {
      owner.setCustomData(customData.getData());
    }
    owner.sendInAppIvrRequest();
  }
}
