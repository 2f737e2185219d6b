package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each status has a numeric code and a wire string. Codes 0 to 12 are contiguous, and the
 * voicemail statuses use 80 to 82.
 */
public enum CallStatus {
    Scheduled(0, "scheduled"),
    Queued(1, "queued"),
    Assigned(2, "assigned"),
    VaAssigned(3, "va_assigned"),
    Connecting(4, "connecting"),
    Switching(5, "switching"),
    Connected(6, "connected"),
    VaConnected(7, "va_connected"),
    Finished(8, "finished"),
    Failed(9, "failed"),
    Recovered(10, "recovered"),
    Deflected(11, "deflected"),
    Selecting(12, "selecting"),
    Ongoing(13, "ongoing"),
    Voicemail(80, "voicemail"),
    VoicemailReceived(81, "voicemail_received"),
    VoicemailRead(82, "voicemail_read"),
    // Voicemail left while no (virtual) agent was available; the call service treats both as
    // ended with the voicemail recorded.
    VaOfflineVoicemail(83, "va_offline_voicemail"),
    VacOfflineVoicemail(84, "vac_offline_voicemail");

    public final int code;

    @NonNull
    public final String wireValue;

    CallStatus(int code, String wireValue) {
        this.wireValue = wireValue;
        this.code = code;
    }

    @Nullable
    public static CallStatus fromWireValue(String value) {
        for (CallStatus status : CallStatus.values()) {
            if (status.getWireValue().equals(value)) {
                return status;
            }
        }
        return null;
    }

    public boolean isTerminal() {
        // Plain Voicemail is not terminal; only its received, read and offline states are.
        return this == Finished || this == Failed || this == VoicemailReceived || this == VoicemailRead
                || this == VaOfflineVoicemail || this == VacOfflineVoicemail;
    }

    @NonNull
    public String getWireValue() {
        return wireValue;
    }
}
