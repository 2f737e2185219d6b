/*
 * Applies loaded settings to a RedirectionTracker and retries the load on failure.
 */
package co.lorbemex.android;

public final class UpdateCallSettingsCallback implements UseCase2.Callback {
	public final RedirectionTracker owner;

	public UpdateCallSettingsCallback(RedirectionTracker owner) {
		this.owner = owner;
	}

	@Override public final void onSuccess(Object object) {
		final LoginInteractor.SuccessResult response = (LoginInteractor.SuccessResult) object;
		// enabled takes the action-tracking flag and pending takes the email-enhancement flag from
		// the same payload.
		owner.enabled = response.payload.isActionTrackingEnabled();
		owner.pending = response.payload.isEmailEnhancementEnabled();
	}

	@Override public final void onError() {
		final RedirectionTracker tracker = owner;
		// Runs the settings load again with LoadRequest(true), and MenuLoadCallback5 handles that
		// result instead of this callback.
		tracker.useCaseRunner.executeWithCallback(tracker.settingsRepository, new LoginInteractor.LoadRequest(true), new MenuLoadCallback5(tracker));
	}
}
