package app.core;

/**
 * The event a NoOpInstance is built with (and ignores).
 */
public final class ViewEvent {
}
