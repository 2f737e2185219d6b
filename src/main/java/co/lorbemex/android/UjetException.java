package co.lorbemex.android;

/**
 * Thrown when the SDK is used wrongly: not initialized, misconfigured, or the Application does not
 * implement {@link UjetRequestListener}.
 */
public class UjetException extends RuntimeException {
    public UjetException(String message) {
        super(message);
    }
}
