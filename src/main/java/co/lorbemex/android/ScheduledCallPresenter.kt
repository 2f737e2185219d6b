package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.commons.util.TimeUtil
import co.lorbemex.android.data.LocalRepository
import java.text.DateFormat

/**
 * Presenter of the scheduled call screen (ScheduledCallDialogFragment): shows when the stored
 * scheduled call will ring, follows its status on the server and cancels it on request.
 */
class ScheduledCallPresenter(
    val context: Context,
    val view: ProgressView,
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient
) {

    /**
     * Shows the stored call at once, then asks the server for its status (CommunicationCallback).
     * Without a stored call there is nothing to wait for, and the screen closes.
     */
    fun checkCall() {
        val call = localRepository.call
        if (call == null) {
            if (view.isActive) {
                view.finish()
            }
            return
        }
        showScheduledCallNotification(this)
        apiManager.getCall(call.id, CommunicationCallback(this))
    }

    /**
     * Tells the server that the end user canceled the scheduled call, forgets it and closes.
     */
    fun cancelCall() {
        val call = localRepository.call
        localRepository.call = null
        if (call != null) {
            apiManager.updateCall(
                call.id,
                CallStatusRequest(
                    CallStatus.Failed,
                    CallEndReason.EndUserCanceled,
                    "The scheduled call is canceled by end user"
                ),
                null
            )
        }
        if (view.isActive) {
            view.finish()
        }
    }

    companion object {
        /**
         * The heading names the scheduled time of the stored call, with the cancel and OK buttons.
         */
        @JvmStatic
        fun showScheduledCallNotification(presenter: ScheduledCallPresenter) {
            val view = presenter.view
            if (!view.isActive) return
            val scheduledAt = TimeUtil.parseTime(presenter.localRepository.call?.getScheduledAt()) ?: return
            val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(scheduledAt)
            view.showHeading(presenter.context.getString(R.string.ujet_scheduled_call_confirm_content, time))
            view.showRetryButton()
        }
    }
}
