/*
 * Carries a status code with a message, passing the status and 0 to its superclass.
 */
package co.lorbemex.android;

public final class ErrorStatusEvent extends IntValueHolder {
    public final String message;

    public ErrorStatusEvent(int status, String message) {
        super(status, 0);
        this.message = message;
    }
}
