/*
 * On each call, builds a new CobrowsePresenter from the ViewContainer, its repository and its API
 * manager.
 */
package co.lorbemex.android

internal class PresenterProvider(private val owner: ViewContainer): () -> CobrowsePresenter {

    override fun invoke(): CobrowsePresenter {
        return CobrowsePresenter(owner, owner.localRepository, owner.apiManager)
    }
}
