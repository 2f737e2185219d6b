/*
 * Serializable wrapper holding one boolean under the verifiable key, set by the constructor.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class VerifiableFlag {
    @SerializedName("verifiable")
    private boolean verifiable;

    public VerifiableFlag(boolean verified) {
        this.verifiable = verified;
    }
}
