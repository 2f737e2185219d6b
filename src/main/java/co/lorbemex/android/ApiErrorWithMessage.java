/*
 * Pairs an int value, passed to IntValueHolder with 0 as its second argument, with a message.
 */
package co.lorbemex.android;

public final class ApiErrorWithMessage extends IntValueHolder {

    public final String message;

    public ApiErrorWithMessage(int value, String message) {
        super(value, 0);
        this.message = message;
    }
}
