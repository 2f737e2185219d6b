@file:JvmName("g_2")

package androidx.compose.animation.core

/**
 * Total duration of this spec in nanoseconds, delay included.
 */
public fun <V : AnimationVector> VectorizedDurationBasedAnimationSpec<V>.a(
  initialValue: V,
  targetValue: V,
  initialVelocity: V,
): Long = (delayMillis + durationMillis) * 1_000_000L

/**
 * Alias of a; for example a delay of 100 ms and a duration of 300 ms give 400,000,000 ns.
 */
public fun <V : AnimationVector> VectorizedDurationBasedAnimationSpec<V>.b(
  initialValue: V,
  targetValue: V,
  initialVelocity: V,
): Long = a(initialValue, targetValue, initialVelocity)

/**
 * Gives the end velocity, read at the total duration including delay.
 */
public fun <V : AnimationVector> VectorizedDurationBasedAnimationSpec<V>.c(
  initialValue: V,
  targetValue: V,
  initialVelocity: V,
): V {
  // Seen as a plain VectorizedAnimationSpec so the end-velocity helper is used.
  val spec: VectorizedAnimationSpec<V> = this
  return spec.a(initialValue, targetValue, initialVelocity)
}

public fun <V : AnimationVector> VectorizedDurationBasedAnimationSpec<V>.d(): Boolean =
  h_2.a(this)
