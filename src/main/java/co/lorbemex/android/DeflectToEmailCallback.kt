/*
 * Handles the company lookup started from a chat deflect-to-email button. On success, the
 * company's queue-deflection flag picks the route. When it is set, the view deflects to a queue
 * using the button's escalation id. Otherwise it shows email deflection with the support email and
 * the button's menu path, then marks the chat as deflected. On error it shows the generic request
 * error.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.chat.message.DeflectToEmailButton

/**
 * Callback for query company
 */
class DeflectToEmailCallback internal constructor(
    private val presenter: ChatPresenter,
    private val deflectToEmailButton: DeflectToEmailButton
) : UseCase2.Callback<LoginInteractor.SuccessResult> {
    override fun onSuccess(response: LoginInteractor.SuccessResult) {
        val company = response.payload

        val isQueueDeflectionEnabled = company.isQueueDeflectionEnabled
        val email = company.supportEmail
        val menuPath = deflectToEmailButton.menuPath
        val deflectionType = deflectToEmailButton.deflectionType
        val escalationId = deflectToEmailButton.escalationId
        if (isQueueDeflectionEnabled) {
            presenter.view.deflectToQueue(escalationId, deflectionType)
        } else {
            presenter.view.showEmailDeflection(email, menuPath, deflectionType)
            presenter.chatServiceInteractor.markDeflected()
        }
    }

    override fun onError() {
        presenter.view.showErrorRes(R.string.ujet_error_request)
    }
}
