/*
 * Abstract holder of one final int; the two-argument constructor ignores its second argument.
 */
package co.lorbemex.android;

public abstract class IntValueHolder {
    public final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public IntValueHolder(int value, int unused) {
        this(value);
    }
}
