/*
 * Adds an item to a mutable list only when it is non-null.
 */
package co.lorbemex.android.ui.extensions

fun <E> MutableList<E>.addNotNull(item: E?): MutableList<E> = apply {
    if (item != null) {
        add(item)
    }
}
