/*
 * Declares an empty final class that has no members.
 */
package io.mitavik.notifications;

public final class NotificationsConstants {
}
