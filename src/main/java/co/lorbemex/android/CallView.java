package co.lorbemex.android;

import java.util.Date;

/**
 * Contract between the CallActivity and its Presenter
 */
public interface CallView extends BaseView {
    /**
     * Show a progress indicator
     */
    void showProgress();

    /**
     * Hide a progress indicator
     */
    void hideProgress();

    /**
     * Show call end view
     */
    void showCallEnded();

    /**
     * Show an error screen
     */
    void showError();

    /**
     * Show a screen to inform that the estimated wait time is exceeded
     */
    void showRetry();

    /**
     * Show an empty state
     */
    void showEmptyState();

    /**
     * Show a message to one's destination is offline
     */
    void showOffline();

    /**
     * Closes the call screen.
     */
    void finish();

    /**
     * Shows a rating screen
     */
    void showRating();

    /**
     * Shows a call scheduled screen
     */
    void showScheduledDate(Date date);

    void showItems(String[] items, int defaultIndex);

    /**
     * Request Android permissions
     * @param permissions A list of Android permissions to request
     * @param requestCode A request code to determine the request result
     */
    void requestPermissions(String[] permissions, int requestCode);
}
