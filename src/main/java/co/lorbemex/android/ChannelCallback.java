/*
 * Receives a connect result and shows its announcement title and description as an alert through
 * the presenter's view. Errors are ignored, so a failed connect shows nothing.
 */
package co.lorbemex.android;

public final class ChannelCallback implements UseCase2.Callback {

  public final SmartActionsPresenter view;

  public ChannelCallback(SmartActionsPresenter view) {
    this.view = view;
  }

  @Override
  public final void onSuccess(Object responseValues) {


    // The cast assumes the use case delivers a ConnectResponse; any other non-null type throws
    // ClassCastException here.
    ConnectUseCase.ConnectResponse response = (ConnectUseCase.ConnectResponse) responseValues;
    // Each text is used only when every link in the chain is non-null and the text is non-empty;
    // otherwise null is passed, so an empty title gives showAlert(null, message).
    String title = response != null &&
        response.strings != null &&
        response.strings.getPsaTitle() != null &&
        response.strings.getPsaTitle().getText() != null &&
        response.strings.getPsaTitle().getText().length() != 0
        ? response.strings.getPsaTitle().getText() : null;

    String message = response != null &&
        response.strings != null &&
        response.strings.getPsaDescription() != null &&
        response.strings.getPsaDescription().getText() != null &&
        response.strings.getPsaDescription().getText().length() != 0
        ? response.strings.getPsaDescription().getText() : null;

    view.getView().showAlert(title, message);
  }

  @Override
  public final void onError() {
    // ignored
  }
}
