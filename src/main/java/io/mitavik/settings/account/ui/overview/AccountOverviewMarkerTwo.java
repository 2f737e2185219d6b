/*
 * Declares an empty final class with only its implicit no-argument constructor.
 */
package io.mitavik.settings.account.ui.overview;

public final class AccountOverviewMarkerTwo {
}
