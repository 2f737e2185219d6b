package co.lorbemex.android;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.data.model.CallDeflection;

/**
 * View for an ongoing call. It extends BaseView with call controls, status display and dialogs.
 */
public interface InCallView extends BaseView {
	void dismissDialogs();

	void finish();

	void showCallControls();

	void hideKeypad();

	void showKeypad();

	void hideControls();

	void setDestination(String destination);

	void setSpeakerEnabled(boolean enabled);

	void setMicEnabled(boolean enabled);

	void setVideoEnabled(boolean enabled);

	void setHoldEnabled(boolean enabled);

	void setTransferEnabled(boolean enabled);

	void setChatEnabled(boolean enabled);

	void showRecording();

	void setRecordingEnabled(boolean enabled);

	void showSpinner();

	void hideSpinner();

	/**
	 * Takes a status code and content text for the error display.
	 */
	void showError(int statusCode, String content);

	void showRingtone();

	void stopRingtone();

	void showStatus(String status);

	void showVideoView();

	void showCallEnded();

	/**
	 * The top and bottom strings are shown as two separate lines.
	 */
	void showTwoLineStatus(String top, String bottom);

	void showHoldScreen();

	void hideHoldScreen();

	void showMessage(String message);

	void showAttachment(RequestType type);

	void showDuration(long duration);

	void showCallerName(String callerName);

	String getDisplayName();

	void showTitle(String destination);

	void showBiometric(BiometricsVerification verifyCustomerCall);

	void showDeflection(int status, CallDeflection deflection);

	void showPlaceholder();

	FragmentManager getFragmentManager();

	ViewContainer getPresenterContainer();

	View getRootView();

	boolean isInCall();

	void reset();

	void showInCallUi();
}
