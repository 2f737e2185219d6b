/*
 * A shared no-argument action whose invoke does nothing, for callers that need a callback.
 */
package co.lorbemex.android

object NoOpUnitAction : () -> Unit {
    override fun invoke() {
        // Empty
    }
}
