package co.lorbemex.android

import android.os.Bundle
import co.lorbemex.android.data.LocalRepository

/**
 * Presenter of the pre-session smart actions screen (PsaFragment): lists the smart actions the
 * menu asks for before the session, with their completed state, and hands the screen's results
 * to the view. [enabled] is the skip option: the next button works before every action is done.
 */
class SmartActionsPresenter(
    val view: RequestView,
    val biometricsVerification: BiometricsVerification,
    val useCaseHandler: UseCaseExecutor,
    val getStrings: ConnectUseCase,
    val localRepository: LocalRepository,
    val uploadRepository: MediaUploadRepository,
    val smartActionTypes: ArrayList<RequestType>,
    val enabled: Boolean,
    val channelRouter: ChannelRouter
) : ChannelRouter.ChannelRouterListener, StateListener {

    /**
     * The router is ready (or the screen came back): the list is shown with each action's state,
     * and the localized header is loaded (ChannelCallback shows it).
     */
    override fun onComplete() {
        if (!view.isActive) return
        view.showList(smartActionTypes)
        for (type in smartActionTypes) {
            view.showRequest(type, SmartActionManager.smartActionSet.contains(type))
        }
        @Suppress("UNCHECKED_CAST")
        useCaseHandler.executeWithCallback(getStrings, ConnectUseCase.ConnectRequest(false), ChannelCallback(this) as UseCase2.Callback<ConnectUseCase.ConnectResponse>)
    }

    /** A smart action was done (or undone) while the screen is shown: its row is updated. */
    override fun onStateChanged(state: RequestType, succeeded: Boolean) {
        if (view.isActive) {
            view.showRequest(state, succeeded)
        }
    }

    override fun onResult(requestKey: String, result: Bundle) {
        if (view.isActive) {
            view.navigate(requestKey, result)
        }
    }
}
