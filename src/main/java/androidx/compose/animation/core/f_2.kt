@file:JvmName("f_2")

package androidx.compose.animation.core

/**
 * Velocity of this spec at the end of the animation, i.e. after its full duration.
 */
public fun <V : AnimationVector> VectorizedAnimationSpec<V>.a(
  initialValue: V,
  targetValue: V,
  initialVelocity: V,
): V = getVelocityFromNanos(getDurationNanos(initialValue, targetValue, initialVelocity),
  initialValue, targetValue, initialVelocity)

/**
 * Alias of a, giving the velocity at the end of the full duration for these vectors.
 */
public fun <V : AnimationVector> VectorizedAnimationSpec<V>.b(
  initialValue: V,
  targetValue: V,
  initialVelocity: V,
): V = a(initialValue, targetValue, initialVelocity)
