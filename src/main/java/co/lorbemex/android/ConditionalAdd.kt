/*
 * Adds element only when condition is true and element is non-null, returning the same list.
 */
package co.lorbemex.android

internal fun <E> ArrayList<E>.addIfTrue(condition: Boolean?, element: E?): ArrayList<E> {
    if (condition == true && element != null) add(element)
    return this
}
