@file:JvmName("e_2")

package androidx.compose.animation.core

/**
 * Returns whether this segment starts at [initialState] and ends at [targetState].
 */
public fun <S> Transition.Segment<S>.a(initialState: S, targetState: S): Boolean {
  // Both ends must match by equals, so a segment with its states swapped returns false.
  return initialState == this.initialState && targetState == this.targetState
}

/**
 * Alias of a with the same argument order.
 */
public fun <S> Transition.Segment<S>.b(initialState: S, targetState: S): Boolean =
  a(initialState, targetState)
