/*
 * Declares the operations that call-handling code drives on an in-call screen. They fall into
 * groups: toggling controls and their selected states (speaker, mute, escalate, cobrowse); showing
 * call phases such as waiting, connecting, connected, voicemail, transfer and escalation; starting
 * and stopping the call timer; opening follow-up screens such as CSAT, survey, email client and
 * the main activity; and showing dialogs for deflection, connectivity, alerts and scheduling.
 * Getters expose fragment manager, cobrowse views and recording permission status.
 */
package co.lorbemex.android;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.data.model.CallDeflection;

public interface InCallView extends BaseView {
	void dismissCallDeflectionDialog();

	void finish();

	void showActionControls();

	void hideCallTimer();

	void showCancelButton();

	void stopCallTimer();

	void showAgentName(String destination);

	void setSpeakerSelected(boolean enabled);

	void setMuteSelected(boolean enabled);

	void updateCobrowseState(boolean enabled);

	void setEscalateVisible(boolean enabled);

	void setEscalateEnabled(boolean enabled);

	void setTitleVisible(boolean enabled);

	void showVoicemailState();

	void showWaitingState(boolean enabled);

	void showAgentEscalating();

	void showInTransferStatus();

	/**
	 * Takes a status code and text together, letting the screen end the call with a
	 * voicemail-specific message.
	 */
	void endCallForVoicemail(int statusCode, String content);

	void openCsatActivity();

	void openSurveyActivity();

	void showToast(String status);

	void openUjetActivity();

	void showCallConnectFailError();

	void openEmailClient(String top, String bottom);

	void showConnectivityDialog();

	/**
	 * Paired with showConnectivityDialog: the IfNeeded variant leaves it to the implementation
	 * whether the dialog is required.
	 */
	void showConnectivityDialogIfNeeded();

	void showAlertDialog(String message);

	void startSmartAction(RequestType type);

	void startCallTimer(long duration);

	void loadAgentAvatar(String callerName);

	String getRecordingPermissionStatus();

	void showPhoneNumberInput(String destination);

	void startBiometricsVerification(BiometricsVerification verifyCustomerCall);

	/**
	 * Receives the int status with the deflection data, so the dialog can reflect both.
	 */
	void showCallDeflectionDialog(int status, CallDeflection deflection);

	void showScheduleTimePicker();

	FragmentManager getCallFragmentManager();

	ViewContainer getCobrowsePresenter();

	View getCobrowseButton();

	boolean isAfterHourMessagePending();

	void showEmailDeflection();

	void finishActivity();

	void onDialogShown();

	void onDialogDismissed();

	void showCallConnected();

	void hideWaitingInfo();

	void setConnecting(boolean connecting);

	void clearAgentInfo();

	/** Refreshes the agent shown for the current call. */
	void updateCallInfo();

	/** Refreshes the screen for the current call's status. */
	void updateCallStatus();

	void setConnectedState(boolean connected);

	/** Whether deflection offers may be shown for this call. */
	void setDeflectionEnabled(boolean enabled);

	void setRecordingEnabled(boolean enabled);
}
