/*
 * Base for immutable int statuses; the two-argument constructor ignores its marker.
 */
package co.lorbemex.android;

public abstract class BaseStatus {
    public final int status;

    public BaseStatus(int status) {
        this.status = status;
    }

    public BaseStatus(int status, int marker) {
        this(status);
    }

}
