package io.mitavik.utils.extensions

import kotlin.math.abs

/**
 * Returns the element of this collection nearest to the given [target],
 * or `null` if the collection is empty.
 */
fun Collection<Int>.nearestValue(target: Int): Int? {
    val iter = iterator()
    if (!iter.hasNext()) return null
    var nearest = iter.next()
    if (!iter.hasNext()) return nearest

    // The comparison is strict, so on a tie the element met first is kept; for {4, 8} and target 6
    // the result is 4.
    var distance: Int = abs(target - nearest)
    do {
        val e = iter.next()
        val d = abs(target - e)
        if (distance > d) {
            distance = d
            nearest = e
        }
    } while (iter.hasNext())
    return nearest
}

/**
 * Returns the largest element not greater than the given [target], the first
 * element if no element qualifies, or `null` if the collection is empty.
 */
fun Collection<Int>.floorValue(target: Int): Int? {
    val iter = iterator()
    if (!iter.hasNext()) return null
    var nearest = iter.next()
    if (!iter.hasNext()) return nearest

    // An element above the target gets distance Int.MAX_VALUE, which can never win, so the first
    // element is kept when nothing qualifies; for {5, 9} and target 3 the result is 5.
    var distance: Int = target - nearest
    if (distance < 0) distance = Int.MAX_VALUE
    do {
        val e = iter.next()
        var d = target - e
        if (d < 0) d = Int.MAX_VALUE
        if (distance > d) {
            distance = d
            nearest = e
        }
    } while (iter.hasNext())
    return nearest
}
