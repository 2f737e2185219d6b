/*
 * Holds a nonce and an integer call id, serialized under "nonce" and "call_id". The no-argument
 * constructor leaves both null until deserialization fills them.
 */
package co.lorbemex.android.clean.entity.auth;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class InAppIvrAuthNonce {
    @Keep
    public InAppIvrAuthNonce() {
    }


    public InAppIvrAuthNonce(@NonNull String nonce, @NonNull Integer callId) {
        this.nonce = nonce;
        this.callId = callId;
    }

    @SerializedName("nonce")
    @NonNull
    private String nonce;

    @SerializedName("call_id")
    @NonNull
    private Integer callId;
}
