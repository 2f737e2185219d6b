/*
 * Declares an empty final class with no fields or methods.
 */
package io.mitavik.authflow.selection;

public final class EmptySelectionFragmentArgs {
}
