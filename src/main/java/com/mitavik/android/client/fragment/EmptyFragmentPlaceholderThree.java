/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package com.mitavik.android.client.fragment;

public final class EmptyFragmentPlaceholderThree {
}
