/*
 * Callbacks a presenter uses to drive a send screen through progress, success, failure, retry,
 * rating and permission states.
 */
package co.lorbemex.android;

public interface SendStatusView extends BaseView {

    void showProgress();

    void openWith();

    void showSuccess();

    void showFailure();

    void showRetry();

    void setupToolbarTitle();

    void showRateDialog();

    void dismiss();

    void showPermissionDenied();

    void showError(String error);

    boolean isVisible();

}
