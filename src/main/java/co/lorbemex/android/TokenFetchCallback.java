package co.lorbemex.android;

/**
 * Sends the IVR request whether or not a token arrives; on error the reason is null.
 */
public final class TokenFetchCallback implements UjetTokenCallback {
  public final MenuRequestPresenter owner;

  public TokenFetchCallback(MenuRequestPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onToken(String token) {
    owner.hasRequest = true;
    owner.reason = token;
    // Custom data is copied only when present, so an earlier value stays otherwise.
    final UjetCustomData customData = owner.ujetContext.customData;
    if (customData != null) {
      owner.customData = customData.getData();
    }
    owner.sendInAppIvrRequest();
  }

  @Override
  public final void onError() {
    owner.hasRequest = true;
    owner.reason = null;
    final UjetCustomData customData = owner.ujetContext.customData;
    if (customData != null) {
      owner.customData = customData.getData();
    }
    owner.sendInAppIvrRequest();
  }
}
