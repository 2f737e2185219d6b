/*
 * Declares the callbacks a call screen receives as a call moves through its states, from
 * connected, queued and agent assignment to ended, failed or canceled. It also declares the UI
 * hooks the screen must supply: spinner, messages, status, dialogs and loading state, plus access
 * to its root view, fragment manager and view container.
 */
package co.lorbemex.android;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.commons.domain.agent.Agent;

public interface CallListener {

    void onCallConnected(Call2 remote);

    void onCallPaused(Call2 channel);

    void onCallResumed(Call2 channel);

    void onCallHeld(Call2 channel);

    void onCallTransferred(Call2 channel);

    void onCallMissed(Call2 channel);

    void onCallEnded(Call2 remote);

    void onCallFailed(Call2 remote);

    void onCallQueued(Call2 channel);

    void onCallCanceled(Call2 remote);

    void onCallAccepted(Call2 call);

    void onAgentAssigned(Call2 call, Agent agent);

    void onCallScheduled(Call2 channel);

    void onAgentChanged(Call2 call, Agent agent);

    void setSpinnerVisible(boolean visible);

    void showMessage(String message);

    void showStatus(String status);

    void onSettingsLoaded(ChatSettings2 settings, Call2 call);


    void setEnabled(boolean enable);

    void showLoading();
    void hideProgress();

    View getRootView();

    FragmentManager getFragmentManager();

    /**
     * The message is a resource id, while the title and the positive-button text are plain
     * strings.
     */
    void showDialog(String title, int message, String positive);

    void dismissDialog();

    void finishCall();

    ViewContainer getViewContainer();
}
