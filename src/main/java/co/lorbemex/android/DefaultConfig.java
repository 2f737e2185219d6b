/*
 * SdkException subtype that passes a null first argument and the fixed code 3.
 */
package co.lorbemex.android;

public final class DefaultConfig extends SdkException {
    public DefaultConfig() {
        super(null, 3);
    }
}
