/*
 * Base for immutable int states; the two-argument constructor ignores its marker.
 */
package co.lorbemex.android;

public abstract class BaseState {
    public final int state;

    public BaseState(int state) {
        this.state = state;
    }

    public BaseState(int state, int marker) {
        this(state);
    }

}
