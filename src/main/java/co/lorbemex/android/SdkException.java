package co.lorbemex.android;

/**
 * An exception for the SDK
 */
public class SdkException extends RuntimeException {

    public SdkException(final String message, final Throwable cause) {
        super(message, cause);
    }

    // When bit 0 of the mask is set, the message is left out.
    public SdkException(final String message, final int defaultsMask) {
        // Example: a mask of 1 or 3 gives a null message, a mask of 2 keeps it. The cause is
        // always null.
        this((defaultsMask & 1) != 0 ? null : message, null);
    }

}
