/*
 * Display contract for a screen with a spinner, heading, retry button, refresh and finish.
 */
package co.lorbemex.android;

public interface ProgressView extends BaseView {
    void showSpinner();
    void hideSpinner();
    void showHeading(String message);
    void showRetryButton();
    void hideRetryButton();
    void finish();
    void refresh();
}
