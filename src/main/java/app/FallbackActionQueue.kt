package app

import bo.app.y2 as BrazeAction
import java.util.Comparator
import java.util.PriorityQueue

/**
 * Actions come out highest priority first; among equal priorities, the smaller id comes first.
 */
class FallbackActionQueue(fallbackActions: List<BrazeAction>) {
    /**
     * The initial capacity of 12 is only a sizing hint; the queue grows past it as needed.
     */
    private val queue = PriorityQueue(12, comparator).apply {
        addAll(fallbackActions)
    }

    /**
     * Removes and returns the head of this queue, or null if this queue is empty.
     */
    fun pollNext(): BrazeAction? = queue.poll()

    /**
     * With no comparator, PriorityQueue would need BrazeAction to be Comparable, so the ordering
     * here is required.
     */
    companion object {
        // Higher priority first, ties broken by id
        private val comparator = Comparator<BrazeAction> { actionA, actionB ->
            val pa = actionA.scheduleConfig.priority
            val pb = actionB.scheduleConfig.priority

            when {
                // Reversed comparison: a larger priority sorts earlier. For example, priorities 5
                // and 2 give -1, so the action with 5 is polled first.
                pa > pb -> -1
                pa < pb -> 1
                else -> actionA.id.compareTo(actionB.id)
            }
        }
    }
}
