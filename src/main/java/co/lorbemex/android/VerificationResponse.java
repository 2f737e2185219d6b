package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Response holding the verification result
 */
public final class VerificationResponse {
    @SerializedName("verified")
    private boolean verified;
}
