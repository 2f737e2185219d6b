/*
 * Ignores its argument and always returns null as the content type.
 */
package io.mitavik.reservations.search

private object NullContentTypeSecond : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
