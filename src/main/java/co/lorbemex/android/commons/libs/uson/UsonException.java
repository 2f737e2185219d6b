/*
 * Unchecked exception this library uses to wrap reflection failures and to report types it cannot
 * resolve.
 */
package co.lorbemex.android.commons.libs.uson;

public class UsonException extends RuntimeException {

    public UsonException() {
        super();
    }

    public UsonException(String message) {
        super(message);
    }

    public UsonException(Throwable cause) {
        super(cause);
    }
}
