package co.lorbemex.android;

/**
 * An exception whose string form is just its message
 */
public final class MessageException extends RuntimeException {

    public MessageException(final String message) {
        super(message);
    }

    @Override
    public final String toString() {
        // Unlike the default, no class name prefix; this is null if the message was null.
        return getMessage();
    }

}
