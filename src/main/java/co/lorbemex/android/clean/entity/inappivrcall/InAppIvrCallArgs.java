/*
 * Carries a call id and whether the call began from a link, serialized as "call_id" and the
 * boolean "link". The empty constructor leaves them at 0 and false until deserialized.
 */
package co.lorbemex.android.clean.entity.inappivrcall;

import androidx.annotation.Keep;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class InAppIvrCallArgs {

    @Keep
    public InAppIvrCallArgs() {
    }

    @SerializedName("call_id")
    private int callId;

    @SerializedName("link")
    private boolean isStartedFromLink;


    public InAppIvrCallArgs(int callId, boolean isStartedFromLink) {
        this.callId = callId;
        this.isStartedFromLink = isStartedFromLink;
    }

    public final boolean isStartedFromLink() {
        return isStartedFromLink;
    }

    public final int getCallId() {
        return callId;
    }

}
