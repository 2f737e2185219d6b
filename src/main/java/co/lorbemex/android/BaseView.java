/*
 * Common base for screen contracts, exposing whether the view is active.
 */
package co.lorbemex.android;

public interface BaseView {

    boolean isActive();
}
