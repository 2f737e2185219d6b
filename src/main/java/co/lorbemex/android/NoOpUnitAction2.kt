package co.lorbemex.android

/**
 * Shared no-argument action that does nothing when invoked.
 */
object NoOpUnitAction2 : () -> Unit {
	override fun invoke() {}
}
