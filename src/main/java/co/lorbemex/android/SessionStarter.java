/*
 * Decides what a chat screen shows when it opens: it can save an in-app IVR call, resume an
 * existing call, chat, survey or rating, or reset and start a new session. The view, local
 * repository and router are shared by all these paths. resumeSession tries its cases in a fixed
 * order and stops at the first match. startNewSession clears the session data, runs the reset use
 * case, then picks the first screen from the session token and the skip-splash settings.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;
import co.lorbemex.android.commons.util.Preconditions;
import co.lorbemex.android.data.LocalRepository;

/**
 * Resumes an existing session or starts a new one.
 */
public final class SessionStarter {
	public final LocalRepository localRepository;
	public final SaveInAppIvrCallAction ivrCallUseCase;
	public final ChatView4 view;
	public final UseCaseExecutor router;
	public final SessionStore navigation;
	public final MenuLoadTask connectUseCase;

	/**
	 * Set only through startIvrCall; once non-null, resumeSession shows loading instead of
	 * resuming a session.
	 */
	@Nullable public Integer ivrCallId;
	@Nullable public Boolean skipSplashFlag;
	@Nullable public Boolean resumeFlag;

	public final ResetSessionUseCase startSessionUseCase;

	public SessionStarter(@NonNull ChatView4 view,
									@NonNull SessionStore navigation,
									@NonNull LocalRepository localRepository,
									@NonNull UseCaseExecutor router,
									@NonNull SaveInAppIvrCallAction ivrCallUseCase,
									@NonNull ResetSessionUseCase startSessionUseCase,
									@NonNull MenuLoadTask connectUseCase,
									@Nullable Integer ivrCallId,
									@Nullable Boolean startedFromLink,
									@Nullable Boolean skipSplashScreen,
									@Nullable Boolean resume) {
		this.view = Preconditions.checkNotNull(view);
		this.navigation = navigation;
		this.localRepository = localRepository;
		this.router = router;
		this.ivrCallUseCase = ivrCallUseCase;
		this.startSessionUseCase = startSessionUseCase;
		this.connectUseCase = connectUseCase;

		// A call id passed without startedFromLink is dropped, and ivrCallId stays null.
		if (ivrCallId != null && startedFromLink != null) {
			startIvrCall(startedFromLink, ivrCallId);
		}
		this.skipSplashFlag = skipSplashScreen;
		this.resumeFlag = resume;
	}

	/**
	 * Save in-app call.
	 */
	public final void startIvrCall(@NonNull Boolean startedFromLink, @NonNull Integer ivrCallId) {
		this.ivrCallId = ivrCallId;
		final InAppIvrCallArgs args = new InAppIvrCallArgs(ivrCallId, startedFromLink);
		router.execute(ivrCallUseCase, new SaveInAppIvrCallAction.SaveInAppIvrCallRequest(args));
	}

	/**
	 * Continue session if available.
	 */
	public final void resumeIfEmpty() {
		// Resumes only when the view is active and empty, so a screen that already has content is
		// left alone.
		if (view.isActive() && view.isEmpty()) {
			resumeSession();
		}
	}

	/**
	 * Resume restored call.
	 */
	public final void resumeSession() {
		// Checks run from here in a fixed order and the first match returns, so placing a case
		// earlier gives it priority over every case below it.
		if (localRepository.isOngoingPsa()) {
			view.showTypingIndicator();
			return;
		}

		if (view.canSend()) {
			view.clearInput();
			return;
		}

		// resumeFlag works once: it is cleared on first use, so the next resume falls through to
		// the later checks.
		if (resumeFlag != null && resumeFlag) {
			view.setInputEnabled(false);
			resumeFlag = false;
			return;
		}

		if (view.isConnected()) {
			view.showKeyboard();
			return;
		}

		if (view.hasAttachments()) {
			final Call2 call = localRepository.getCall();
			// if outgoing in-app ivr call is active
			if (call != null && call.getCallType() != 0 && CallTypes.isOutgoingCall(call.getCallType()) && call.isActive()) {
				Logger2.debug("Resume in-app ivr call");
				if (view.isActive()) {
					view.showLoading();
				}
			} else if (!resumeRateOrSurvey()) {
				if (view.isActive()) {
					view.showAttachments();
					view.showError();
				}
				startNewSession();
			}
			return;
		}

		// A saved IVR call id takes priority over the survey, rating and call checks below.
		if (ivrCallId != null) {
			view.showLoading();
			return;
		}

		if (resumeRateOrSurvey()) {
			return;
		}

		final Call2 call = localRepository.getCall();
		if (call != null && call.getCallType() == 2) {
			boolean resumed = false;
			final Call2 resumeCall = localRepository.getCall();
			if (resumeCall != null && resumeCall.isActive()) {
				final int callType = resumeCall.getCallType();
				if (callType == 0) {
					Logger2.warning("Can't restore the communication due to the unexpected call type " + resumeCall.toString());
					startNewSession();
				} else {
					// The switch runs on the index from IntArrays.decrementNonZero, while the
					// outgoing check below still uses the raw call type.
					final int callTypeIndex = IntArrays.decrementNonZero(callType);
					switch (callTypeIndex) {
						case 0:
							if (view.isActive()) {
								view.showPosition(resumeCall.getId());
							}
							resumed = true;
							break;
						case 1:
							// Index 1 counts as resumed in both branches; the status only decides
							// whether the position or a hidden keyboard is shown.
							CallStatus status = resumeCall.getStatus2();
							if (status == CallStatus.Connecting || status == CallStatus.Connected ||
								status == CallStatus.VaAssigned || status == CallStatus.VaConnected) {
								if (view.isActive()) {
									view.showPosition(resumeCall.getId());
								}
								resumed = true;
								break;
							}
							if (view.isActive()) {
								view.hideKeyboard();
							}
							resumed = true;
							break;
						default:
							break;
					}
					// the status-based branch is final, no outgoing call check after it
					if (callTypeIndex != 1 && CallTypes.isOutgoingCall(callType)) {
						if (view.isActive()) {
							view.showLoading();
						}
						resumed = true;
					}
					if (!resumed) {
						Logger2.warning("Can't restore the communication so start new session");
						startNewSession();
					}
				}
				// Logged for every active call of type 2, including after startNewSession was
				// called above.
				Logger2.info("Resume the call %d", resumeCall.getId());
			} else {
				if (!resumeRateOrSurvey()) {
					startNewSession();
				}
				return;
			}
		} else if (view.isTyping()) {
			startNewSession();
		}
	}

	/**
	 * Restarts a session resetting current unfinished communication.
	 */
	public final void startNewSession() {
		Logger2.verbose("Start a new session");
		final CompanySettings companySettings = localRepository.getCompany();
		// The FAQ decision is computed before clearSessionData, from the company settings as they
		// were read at that point, and is false whenever a non-empty session token exists.
		final boolean isToken = !TextUtils.isEmpty(navigation.sessionToken);
		final boolean isFaqEnabled = companySettings != null &&
			companySettings.getFaqSetting() != null &&
			companySettings.getFaqSetting().isAvailable() &&
			!isToken;
		localRepository.clearSessionData();
		router.execute(startSessionUseCase, new ResetSessionUseCase.ResetRequestValues());
		if (view.isActive()) {
			// With no token, the skip-splash flag passed in at construction is checked before the
			// stored "skip_splash" preference, so a true flag shows retry whatever the preference
			// holds.
			if (navigation.sessionToken == null) {
				if (skipSplashFlag != null && skipSplashFlag) {
					view.showRetry();
					return;
				}
				if (navigation.prefs.getBoolean("skip_splash", false)) {
					if (isFaqEnabled) {
						view.showDialog();
					} else {
						view.setInputEnabled(true);
					}
				} else {
					view.showEmptyState();
				}
			} else if (view.isActive()) {
				// With a token, the menu is loaded on the result pool and the outcome is handled
				// by MenuResultCallback2, which is given this starter.
				final MenuLoadTask.MenuLoadParams options = new MenuLoadTask.MenuLoadParams(false, navigation.sessionToken, true);
				router.executeOnResultPool(connectUseCase, options, new MenuResultCallback2(this));
			}
		}
	}

	/**
	 * Restore unfinished survey.
	 */
	public final boolean resumeRateOrSurvey() {
		final RatingStorage storage = localRepository.getRateRepository();
		// An unanswered survey is checked before the rating, so it wins when both are pending.
		if (storage.prefs.getBoolean(RatingStorage.SURVEY_NOT_ANSWERED, false)) {
			if (view.isActive()) {
				view.refreshList();
			}
			Logger2.verbose("Resume survey screen");
			return true;
		}
		if (storage.canShowRating()) {
			if (view.isActive()) {
				view.scrollToEnd();
			}
			Logger2.verbose("Resume rating");
			return true;
		}
		// When there is nothing to resume, all rating data is cleared, so every call that returns
		// false also wipes the stored state.
		storage.clearRatingData();
		return false;
	}
}
