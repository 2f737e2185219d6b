package co.lorbemex.android;

/**
 * Represents a phase of session lifecycle. When session begins, the phase is {@link #START}.
 * When session ends, it is {@link #END}.
 */
public enum SessionPhase {

    /**
     * Session is in action.
     */
    START,

    /**
     * Session has ended.
     */
    END

}
