package co.lorbemex.android;

/**
 * The host's answer to a signing request: the signed token, or an error.
 */
public interface UjetTokenCallback {
    void onToken(String token);

    void onError();
}
