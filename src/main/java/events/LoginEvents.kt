/*
 * Defines the analytics events of the sign-in funnel as data classes. Each takes its event name
 * from eventId, whose default is the name logged. Each builds its properties as a fresh map on
 * every read, so the values sent are exactly the constructor values.
 */
package events

import analytics.core.PropertiedTrackingEvent

/*
 * The sign-in funnel events that ParkViewModel logs: the start of a sign-in, the code the user
 * entered, and the success, each in a magic-link and a plain form (the magic-link form is logged
 * when the MAGIC_LINK_ENABLED flag is on).
 */

data class LoginStartEvent(
    override val eventId: String = "Login Start",
    val loginStartMethod: String,
) : PropertiedTrackingEvent {
    /**
     * eventName just returns eventId, so passing a different eventId renames the logged event.
     */
    override val eventName: String
        get() = eventId
    override val eventProperties: Map<String, String?>
        get() = mapOf("login_start_method" to loginStartMethod)
}

data class LoginCodeEvent(
    override val eventId: String = "Login Code",
    val code: String,
    val loginStartMethod: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * Both values go out as given, and the map has exactly two keys.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("code" to code, "login_start_method" to loginStartMethod)
}

data class LoginSuccessEvent(
    override val eventId: String = "Login Success",
    val loginStartMethod: String,
    val email: String,
    val refreshToken: String?,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * A null refreshToken still yields the refresh_token key, mapped to null.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("login_start_method" to loginStartMethod, "email" to email, "refresh_token" to refreshToken)
}

data class MagicLinkStartEvent(
    override val eventId: String = "Magic Link Start",
    val loginStartMethod: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    override val eventProperties: Map<String, String?>
        get() = mapOf("login_start_method" to loginStartMethod)
}

/**
 * The constructor takes loginStartMethod before code, the reverse of LoginCodeEvent, so positional
 * calls must follow each class's own order.
 */
data class MagicLinkCodeEvent(
    override val eventId: String = "Magic Link Code",
    val loginStartMethod: String,
    val code: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    override val eventProperties: Map<String, String?>
        get() = mapOf("login_start_method" to loginStartMethod, "code" to code)
}

data class MagicLinkSuccessEvent(
    override val eventId: String = "Magic Link Success",
    val loginStartMethod: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    override val eventProperties: Map<String, String?>
        get() = mapOf("login_start_method" to loginStartMethod)
}
