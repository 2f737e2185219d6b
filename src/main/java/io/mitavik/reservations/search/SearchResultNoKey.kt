/*
 * A lambda that ignores its argument and always returns null.
 */
package io.mitavik.reservations.search

val SearchResultNoKey = { _: Any? -> null }
