package co.lorbemex.android;

/**
 * An enumeration for determining a contact channel.
 */
public enum ContactChannel {
    /**
     * Email channel
     */
    EMAIL,
    /**
     * Phone channel
     */
    PHONE,
    /**
     * Voicemail channel
     */
    VOICEMAIL,
    /**
     * Scheduled callback
     */
    SCHEDULED_CALL,
    /**
     * Defines that no channel is selected
     */
    NONE
}
