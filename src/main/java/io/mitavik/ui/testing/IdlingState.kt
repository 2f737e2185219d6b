/*
 * Names the two states an idle status can take: waiting or resumed.
 */
package io.mitavik.ui.testing

internal enum class IdlingState {
    WAITING,
    RESUMED;
}
