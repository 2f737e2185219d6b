/*
 * Request body marking a smart action as verified; the constructor always sets verified to true
 * alongside the given id.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class SmartActionVerification {
    @SerializedName("smart_action_id")
    private Integer smartActionId;
    @SerializedName("verified")
    private boolean verified;

    public SmartActionVerification(Integer num) {
        this.verified = true;
        this.smartActionId = num;
    }
}
