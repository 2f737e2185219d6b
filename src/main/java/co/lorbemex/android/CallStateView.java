/*
 * View contract adding a loading toggle and an empty-state display to BaseView.
 */
package co.lorbemex.android;

public interface CallStateView extends BaseView {
    void setLoading(boolean loading);

    void showEmpty();
}
