package co.lorbemex.android;

/**
 * What the host is asked to sign: the end user's authentication token, or custom data.
 */
public enum UjetPayloadType {
    AuthToken,
    CustomData
}
