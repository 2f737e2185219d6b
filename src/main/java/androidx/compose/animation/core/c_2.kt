@file:JvmName("c_2")

package androidx.compose.animation.core

/**
 * Velocity of this spec at the end of the animation, i.e. after its full duration.
 */
public fun FloatAnimationSpec.a(
  initialValue: Float,
  targetValue: Float,
  initialVelocity: Float,
): Float = getVelocityFromNanos(
  getDurationNanos(initialValue, targetValue, initialVelocity),
  initialValue,
  targetValue,
  initialVelocity
)

/**
 * Converts through the library vectorize call, so the converter shapes the result vector type.
 */
public fun <V : AnimationVector> FloatAnimationSpec.b(converter: TwoWayConverter<Float, V>): VectorizedAnimationSpec<V> =
  vectorize(converter)

/**
 * Wraps this spec in a [VectorizedFloatAnimationSpec]; the [converter] is not used.
 */
public fun <V : AnimationVector> FloatAnimationSpec.c(
  converter: TwoWayConverter<Float, V>,
): VectorizedFloatAnimationSpec<V> = VectorizedFloatAnimationSpec(this)

/**
 * Same result as a: the velocity once the full duration has elapsed, for these start, target and
 * velocity values.
 */
public fun FloatAnimationSpec.d(
  initialValue: Float,
  targetValue: Float,
  initialVelocity: Float,
): Float = a(initialValue, targetValue, initialVelocity)

/**
 * Alias of c, so the converter is ignored here as well.
 */
public fun <V : AnimationVector> FloatAnimationSpec.e(
  converter: TwoWayConverter<Float, V>,
): VectorizedFloatAnimationSpec<V> = c(converter)
