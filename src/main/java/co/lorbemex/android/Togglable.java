package co.lorbemex.android;

/**
 * Anything whose mute state can be set and read back.
 */
public interface Togglable {

    void setMuteState(boolean isMuted);

    boolean isMuted();
}
