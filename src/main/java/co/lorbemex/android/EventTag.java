/*
 * Empty marker interface; it declares no methods.
 */
package co.lorbemex.android;

public interface EventTag {
}
