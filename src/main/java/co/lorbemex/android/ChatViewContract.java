/*
 * View operations for a chat screen: loading, visibility, enabled state, progress and errors.
 */
package co.lorbemex.android;

public interface ChatViewContract extends BaseView {

    void setLoadingState(boolean isLoading);

    void setVisibleState(boolean isVisible);

    void hideProgress();

    void setEnabledState(boolean enabled);

    void showError();
}
