/*
 * Shows a StartChatAction result's language code as the view title, but only while the view is
 * active.
 */
package co.lorbemex.android

class LanguageChangeHandler2(val presenter: UploadPresenter) : (StartChatAction.StringResult) -> Unit {
    override fun invoke(response: StartChatAction.StringResult) {
        if (presenter.view.isActive) {
            presenter.view.showTitle(response.languageCode)
        }
    }
}
