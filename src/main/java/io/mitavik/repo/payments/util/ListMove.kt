package io.mitavik.repo.payments.util

/**
 * Move lists of types
 * These are list extensions that move the generic type of the list according to the
 * first parameter to the second parameter index.
 */
fun <T> MutableList<T>.moveElement(from: Int, to: Int) {
    // Shifts the items between the two positions by one place and keeps their order; both indices
    // must be in range.
    val temp = this[from]
    if (from < to) {
        for (i in from until to) {
            this[i] = this[i + 1]
        }
    } else {
        for (i in from downTo to + 1) {
            this[i] = this[i - 1]
        }
    }
    this[to] = temp
}
