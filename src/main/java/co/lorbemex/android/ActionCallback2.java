/*
 * Declares a single callback with no arguments and no result, run through invoke.
 */
package co.lorbemex.android;

public interface ActionCallback2 {
    void invoke();
}
