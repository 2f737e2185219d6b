package co.lorbemex.android;

/**
 * Can be enabled/disabled.
 */
public interface Switchable {
    /**
     * Turns the item on or off.
     */
    void setEnabled(boolean enabled);

    boolean isEnabled();
}
