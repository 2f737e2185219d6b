/*
 * Receives a single string value, which may be null.
 */
package co.lorbemex.android;

public interface StringCallback {
    void accept(String value);
}
