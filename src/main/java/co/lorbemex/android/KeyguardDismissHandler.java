/*
 * Reacts to the result of a keyguard dismiss request made for an in-call fragment. Failure and
 * cancellation both cancel the presenter's smart action. Success starts, on the presenter's view,
 * the ongoing smart action recorded in the presenter's local repository. Each path does nothing
 * when the fragment has no presenter.
 */
package co.lorbemex.android;

import android.app.KeyguardManager;

import co.lorbemex.android.app.call.incall.InCallFragment;

/**
 * A class responsible for handling the result of keyguard dismissing
 */
public final class KeyguardDismissHandler extends KeyguardManager.KeyguardDismissCallback {

    public final InCallFragment fragment;

    public KeyguardDismissHandler(InCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissError() {
        Logger2.debug("Error on dismissing the keyguard");

        CallPresenter presenter = fragment.getPresenter();
        if (presenter != null) {
            presenter.cancelSmartAction();
        }
    }

    @Override
    public final void onDismissCancelled() {
        Logger2.debug("Dismissing the keyguard was cancelled");

        CallPresenter presenter = fragment.getPresenter();
        if (presenter != null) {
            presenter.cancelSmartAction();
        }
    }

    @Override
    public final void onDismissSucceeded() {
        Logger2.debug("Dismissing the keyguard was succeeded");

        CallPresenter presenter = fragment.getPresenter();
        if (presenter != null) {
            InCallView view = presenter.view;
            RequestType requestType = presenter.localRepository.getOngoingSmartAction();
            // With no ongoing smart action stored, success leaves the view unchanged.
            if (requestType != null) {
                view.startSmartAction(requestType);
            }
        }
    }
}
