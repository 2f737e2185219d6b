/*
 * Measures how long each view object takes to load, keeping one record per view in a shared map.
 * startLoading or beginLoadingIfAbsent stores a System.nanoTime start, and finishLoading turns it
 * into an elapsed time that getLoadingTime returns. resetLoading zeroes a record but keeps it,
 * while clearView drops it. For a view with no record, calls do nothing or return null or false.
 */
package app.view.timing

import java.util.WeakHashMap

class ViewLoadTimer {
    fun getLoadingTime(view: Any): Long? = viewTimers[view]?.loadingTime

    fun isFirstTimeLoading(view: Any) = viewTimers[view]?.firstTimeLoading ?: false

    /**
     * Replaces any existing record, so the first-time flags start over as well.
     */
    fun startLoading(view: Any) {
        viewTimers[view] = ViewLoadingInfo(
            loadingStart = System.nanoTime()
        )
    }

    fun clearView(view: Any) {
        viewTimers.remove(view)
    }

    /**
     * Elapsed time is in nanoseconds, so a start of 1_000 and a finish of 5_000 store 4_000. With
     * no start, as after resetLoading, it stores 0.
     */
    fun finishLoading(view: Any) {
        viewTimers[view]?.let { viewLoadingInfo ->
            viewLoadingInfo.loadingTime = viewLoadingInfo.loadingStart?.let {
                System.nanoTime() - it
            } ?: 0L

            if (viewLoadingInfo.finishedLoadingOnce) {
                viewLoadingInfo.firstTimeLoading = false
            }
        }
    }

    fun resetLoading(view: Any) {
        viewTimers[view]?.let {
            it.loadingTime = 0L
            it.loadingStart = null
            it.firstTimeLoading = false
            it.finishedLoadingOnce = true
        }
    }

    /**
     * Unlike startLoading, this keeps an existing start time. It only sets one for a new view, or
     * for a view whose start was cleared by resetLoading.
     */
    fun beginLoadingIfAbsent(view: Any) {
        val info = if (viewTimers.containsKey((view))) {
            viewTimers[view]
        } else {
            ViewLoadingInfo(
                loadingStart = System.nanoTime()
            ).also {
                viewTimers[view] = it
            }
        }

        info?.let {
            if (it.loadingStart == null) {
                it.loadingStart = System.nanoTime()
            }
        }
    }

    // Weak keys let entries go once their view is collected
    private val viewTimers = WeakHashMap<Any, ViewLoadingInfo>()

    private data class ViewLoadingInfo(
        var loadingStart: Long?,
        var loadingTime: Long = 0L,
        var firstTimeLoading: Boolean = true,
        var finishedLoadingOnce: Boolean = false
    )
}
