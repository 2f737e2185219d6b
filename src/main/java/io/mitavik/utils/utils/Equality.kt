/*
 * Compares two values with Kotlin ==, which handles nulls before calling equals.
 */
package io.mitavik.utils.utils

open class Equality {
  companion object {
    @JvmStatic
    fun <T> areEqual(a: T, b: T) = a == b
  }
}
