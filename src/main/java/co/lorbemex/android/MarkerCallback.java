/*
 * Marker interface with no methods.
 */
package co.lorbemex.android;

public interface MarkerCallback {
}
