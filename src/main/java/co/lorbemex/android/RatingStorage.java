/*
 * Persists rating and survey state in SharedPreferences under one key prefix, storing the rated
 * call or chat as JSON through Uson. The write methods keep at most one of the call and chat
 * entries, and canShowRating combines the flags with that stored item's CSAT setting. Every write
 * uses apply, so it is queued asynchronously rather than committed on the calling thread.
 */
package co.lorbemex.android;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.Uson;
import co.lorbemex.android.data.model.Chat;

public final class RatingStorage {
	/**
	 * The rating keys all start with this prefix; the survey keys use their own prefix, and
	 * SURVEY_NOT_ANSWERED is package-visible so SessionStarter can read it directly.
	 */
	private static final String KEY = "co.lorbemex.android.rate";
	private static final String POSSIBLE = KEY + ".possible";
	private static final String RATING = KEY + ".rating";
	private static final String FEEDBACK = KEY + ".feedback";
	private static final String CALL = KEY + ".call";
	private static final String CHAT = KEY + ".chat";
	private static final String ALREADY_RATE = KEY + ".already_rate";
	static final String SURVEY_NOT_ANSWERED = "co.lorbemex.android.survey.unanswered";
	private static final String SURVEY_ANSWERS = "co.lorbemex.android.survey.answers";
	private static final String SURVEY_SIGN_OFF = "co.lorbemex.android.survey.sign_off_text";
	public final SharedPreferences prefs;
	public final Uson json;

	public RatingStorage(SharedPreferences prefs, Uson json) {
		this.prefs = prefs;
		this.json = json;
	}

	public final void clearRatingData() {
		// RATING and FEEDBACK are not in this list, so the saved score and feedback text survive a
		// clear.
		prefs.edit().remove(CALL)
			.remove(CHAT)
			.remove(POSSIBLE)
			.remove(ALREADY_RATE)
			.remove(SURVEY_NOT_ANSWERED)
			.remove(SURVEY_ANSWERS)
			.remove(SURVEY_SIGN_OFF)
			.apply();
	}

	public final void saveChatRating(Chat chat) {
		// Removing CALL in the same edit keeps only one stored item, so getRating returns this
		// chat rather than an older call.
		prefs.edit().remove(RatingStorage.CALL).putString(RatingStorage.CHAT, json.toJson(chat, Chat.class)).apply();
	}

	public final void saveCallRating(Call2 call) {
		prefs.edit().remove(RatingStorage.CHAT).putString(RatingStorage.CALL, json.toJson(call, Call2.class)).apply();
	}

	public final boolean canShowRating() {
		// True only when rating is possible, not already done, and the stored item has an enabled
		// CSAT setting; getRating is called up to three times, each parsing the stored JSON again.
		return this.isRatePossible() && !this.isAlreadyRate() && this.getRating() != null && this.getRating().getCsatSetting() != null && this.getRating().getCsatSetting().isEnabled();
	}

	@Nullable
	public final Communication getRating() {
		// The call is tried first, so if both entries were present the chat would be ignored.
		Call2 call = json.fromJson(prefs.getString(RatingStorage.CALL, null), Call2.class);
		if (call != null) {
			return call;
		} else {
			Chat chat = json.fromJson(prefs.getString(RatingStorage.CHAT, null), Chat.class);
			return chat != null ? chat : null;
		}
	}

	public final void setCallRatePossible(Call2 call) {
		// SharedPreferences applies removals before puts in one edit, so POSSIBLE still ends up
		// true; ALREADY_RATE is cleared, and the chat entry is replaced by this call.
		prefs.edit().remove(RatingStorage.CHAT).remove(POSSIBLE).remove(ALREADY_RATE).putBoolean(POSSIBLE, true).putString(RatingStorage.CALL, json.toJson(call, Call2.class)).apply();
	}

	public final void setChatRatePossible(Chat chat) {
		prefs.edit().remove(RatingStorage.CALL).remove(POSSIBLE).remove(ALREADY_RATE).putBoolean(POSSIBLE, true).putString(RatingStorage.CHAT, json.toJson(chat, Chat.class)).apply();
	}

	public final boolean isRatePossible() {
		return prefs.getBoolean(POSSIBLE, false);
	}

	private boolean isAlreadyRate() {
		return prefs.getBoolean(ALREADY_RATE, false);
	}

	public final void setRatePossible(boolean possible) {
		// Changes only the flag; the stored call or chat is kept.
		prefs.edit().putBoolean(POSSIBLE, possible).apply();
	}

	public final void saveFeedback(String feedback) {
		prefs.edit().putString(FEEDBACK, feedback).apply();
	}

	public final void saveSurveyAnswers(SurveyAnswers answers) {
		prefs.edit().putString(SURVEY_ANSWERS, json.toJson(answers, SurveyAnswers.class)).apply();
	}

	public final void saveSignOffText(String signOffText) {
		prefs.edit().putString(SURVEY_SIGN_OFF, signOffText).apply();
	}

	public final void markSurveyUnanswered() {
		// SessionStarter checks this flag before the rating check when deciding what to resume.
		prefs.edit().putBoolean(SURVEY_NOT_ANSWERED, true).apply();
	}

	public final void saveRatingValue(int rating) {
		// Stored under RATING, which clearRatingData leaves in place.
		prefs.edit().putInt(RATING, rating).apply();
	}

	// [support-more] read back what saveSurveyAnswers and saveSignOffText kept
	@Nullable
	public final SurveyAnswers getSurveyAnswers() {
		// Returns whatever Uson parses from the stored string, which is absent after
		// clearRatingData.
		return json.fromJson(prefs.getString(SURVEY_ANSWERS, null), SurveyAnswers.class);
	}

	@Nullable
	public final String getSignOffText() {
		return prefs.getString(SURVEY_SIGN_OFF, null);
	}
}
