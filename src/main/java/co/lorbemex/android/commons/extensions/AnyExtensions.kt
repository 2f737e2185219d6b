/*
 * Helpers callable on any receiver: a timer that runs an action for a bounded time, a two-way
 * value pick, and a let that runs only when both inputs are non-null.
 */
package co.lorbemex.android.commons.extensions

import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.fixedRateTimer

internal fun Any.fixedRateTimer(
  period: Long,
  duration: Long,
  action: TimerTask.() -> Unit,
  onTimeout: () -> Unit
): Timer {
  // For example, period 100 and duration 350 give 3 action runs, then the timeout and cancel on
  // the fourth tick.
  val maxLoops = duration / period
  var loopCount = 0
  return fixedRateTimer(period = period) {
    if (loopCount++ >= maxLoops) {
      onTimeout()
      cancel()
    } else {
      action()
    }
  }
}

internal fun <T> Any.getValueOrDefault(condition: Boolean, ifTrue: T, ifFalse: T): T {
  return if (condition) {
    ifTrue
  } else {
    ifFalse
  }
}

internal inline fun <A : Any, B : Any, R> Any.let(first: A?, second: B?, block: (A, B) -> R): R? {
  return if (first != null && second != null) {
    block(first, second)
  } else {
    null
  }
}
