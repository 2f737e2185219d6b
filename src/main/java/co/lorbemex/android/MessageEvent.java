/*
 * Carries a status code and a message, passing the status and 0 to BaseState.
 */
package co.lorbemex.android;

public final class MessageEvent extends BaseState {
    public final String message;

    public MessageEvent(int status, String message) {
        super(status, 0);
        this.message = message;
    }
}
