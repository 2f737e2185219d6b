package co.lorbemex.android;

/**
 * Enum class for the Ujet events.
 *
 * @see UjetEventListener
 */
public enum UjetEventType {

    /**
     * This event is triggered when the email is clicked.
     */
    EmailClicked("Email Clicked"),

    /**
     * This event is triggered when the email is submitted.
     */
    EmailSubmitted("Email Submitted"),

    /**
     * This event is triggered when the session is resumed.
     */
    SessionResumed("Session Resumed"),

    /**
     * This event is triggered when the session is paused.
     */
    SessionPaused("Session Paused"),

    /**
     * This event is triggered when the session is created.
     */
    SessionCreated("Session Created"),

    /**
     * This event is triggered when the session is ended.
     */
    SessionEnded("Session Ended"),

    /**
     * This event is triggered when the SDK is terminated.
     */
    SdkTerminated("Sdk Terminated"),

    /**
     * This event is triggered when the content card is clicked.
     */
    ContentCardClicked("Content Card Clicked");

    /**
     * Display string for the event, for example "Session Created"; it is separate from name().
     */
    private String value;

    UjetEventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
