package co.lorbemex.android;

/**
 * Shows the connect result as an alert; errors are ignored.
 */
public final class ChannelCallback implements UseCase2.Callback {

  public final SmartActionsPresenter view;

  public ChannelCallback(SmartActionsPresenter view) {
    this.view = view;
  }

  @Override
  public final void onSuccess(Object responseValues) {


    ConnectUseCase.ConnectResponse response = (ConnectUseCase.ConnectResponse) responseValues;
    // Missing or empty title and message text become null, so the alert gets null rather than "".
    String title = response != null &&
        response.result != null &&
        response.result.getTitle() != null &&
        response.result.getTitle().getText() != null &&
        response.result.getTitle().getText().length() != 0
        ? response.result.getTitle().getText() : null;

    String message = response != null &&
        response.result != null &&
        response.result.getMessage() != null &&
        response.result.getMessage().getText() != null &&
        response.result.getMessage().getText().length() != 0
        ? response.result.getMessage().getText() : null;

    view.view.showAlert(title, message);
  }

  @Override
  public final void onError() {
    // ignored
  }
}
