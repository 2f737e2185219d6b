package co.lorbemex.android;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.commons.domain.agent.Agent;

/**
 * Receives call lifecycle events and exposes the view parts that call handling needs.
 */
public interface CallListener {

    /**
     * Lifecycle notifications, each receiving the call it concerns.
     */
    void onCallConnected(Call remote);

    void onCallPaused(Call channel);

    void onCallResumed(Call channel);

    void onCallHeld(Call channel);

    void onCallTransferred(Call channel);

    void onCallMissed(Call channel);

    void onCallEnded(Call remote);

    void onCallFailed(Call remote);

    void onCallQueued(Call channel);

    void onCallCanceled(Call remote);

    void onCallAccepted(Call call);

    void onAgentAssigned(Call call, Agent agent);

    void onCallScheduled(Call channel);

    void onAgentChanged(Call call, Agent agent);

    /**
     * UI controls that call handling drives while events arrive.
     */
    void setSpinnerVisible(boolean visible);

    void showMessage(String message);

    void showStatus(String status);

    /**
     * Called once chat settings are loaded, together with the related call.
     */
    void onSettingsLoaded(ChatSettings2 settings, Call call);


    void setEnabled(boolean enable);

    void showLoading();
    void hideProgress();

    View getRootView();

    FragmentManager getFragmentManager();

    void showDialog(String title, int message, String positive);

    void dismissDialog();

    void finishCall();

    ViewContainer getViewContainer();
}
