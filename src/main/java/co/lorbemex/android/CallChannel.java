/*
 * Holds call-channel settings that the uson mapper fills from the serialized keys named in each
 * annotation, and exposes them through getters plus two emptiness checks.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import co.lorbemex.android.clean.entity.menu.channel.Channel;
import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class CallChannel extends Channel {
	@SerializedName("schedule_deflection_type")
	private String deflectionType;

	@SerializedName("phone_number")
	private String phoneNumber;

	@SerializedName("recording_option")
	private String recordingOption;

	@SerializedName("voicemail_reason")
	private String voicemailReason;

	@SerializedName("instant_enabled")
	private Boolean isInstantEnabled;

	@SerializedName("schedule_enabled")
	private Boolean isScheduleEnabled;

	@SerializedName("voicemail_enabled")
	private Boolean voicemailEnabled;

	public final String getDeflectionType() {
		return deflectionType;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String getRecordingOption() {
		return recordingOption;
	}

	public final String getVoicemailReason() {
		return voicemailReason;
	}

	/**
	 * The boxed Boolean fields stay null unless the mapper sets them, so callers that unbox any of
	 * these getters must handle null first.
	 */
	public final Boolean getInstantEnabled() {
		return isInstantEnabled;
	}

	public final Boolean getVoicemailEnabled() {
		return voicemailEnabled;
	}

	public final Boolean getScheduleEnabled() {
		return isScheduleEnabled;
	}

	/**
	 * False for both a null and an empty number, because TextUtils.isEmpty covers both; callers
	 * can test this instead of null-checking getPhoneNumber.
	 */
	public final boolean hasPhoneNumber() {
		return !TextUtils.isEmpty(phoneNumber);
	}

	/**
	 * Same null-or-empty rule as hasPhoneNumber, applied to the voicemail reason.
	 */
	public final boolean hasVoicemailReason() {
		return !TextUtils.isEmpty(voicemailReason);
	}
}
