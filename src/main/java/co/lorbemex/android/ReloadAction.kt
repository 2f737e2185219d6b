package co.lorbemex.android

/**
 * Action that resets the presenter's view, then checks the rate dialog.
 */
internal class ReloadAction constructor(
	private val owner: CallCreatePresenter
) : () -> Unit {
	override fun invoke() {
		owner.view.reset()
		owner.checkRateDialog()
	}
}
