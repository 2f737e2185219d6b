/*
 * Wraps a string; toString returns it unchanged, so a null value gives null.
 */
package co.lorbemex.android;

/**
 * A plain String value.
 */
public final class TextValue {
    public final String value;

    public TextValue(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
