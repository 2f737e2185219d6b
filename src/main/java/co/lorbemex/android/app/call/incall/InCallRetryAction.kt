/*
 * When invoked, ends the call through the fragment's presenter, if one exists.
 */
package co.lorbemex.android.app.call.incall

internal class InCallRetryAction(
    private val fragment: InCallFragment
) : () -> Unit {

    override fun invoke() {
        fragment.presenter?.endCall()
    }
}
