/*
 * A status text, readiness and visibility checks, and show and hide for call controls.
 */
package co.lorbemex.android;

public interface CallControls {

    void setStatus(String status);

    boolean isReady();

    boolean isVisible();

    void show();

    void hide();
}
