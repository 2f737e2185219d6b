/*
 * Stores the returned language code as the presenter's subject, and only then sends the in-app IVR
 * request.
 */
package co.lorbemex.android

internal class LanguageResponseHandler(val presenter: MenuRequestPresenter) : EmptyUseCaseCallback<StartChatAction.StringResult>() {
    override fun onSuccess(response: StartChatAction.StringResult) {

        presenter.subject = response.languageCode

        presenter.sendInAppIvrRequest()
    }
}
