/*
 * When the timer fires, it posts a GET of the call's deflections to the main looper, and in run
 * itself marks the local call state paused and cancels the presenter's timer.
 * CallDeflectionCallback receives the result along with option.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.data.model.CallDeflection
import java.util.TimerTask

class WaitTimerTask(
    private val presenter: CallPresenter,
    private val callId: Int,
    private val option: Int
) : TimerTask() {

    override fun run() {
        MainLooper.post { fetchDeflections(presenter, callId, option) }
        presenter.localCallState?.isPaused = true
        presenter.cancelTimer()
    }

    private fun fetchDeflections(
        presenter: CallPresenter,
        callId: Int,
        option: Int
    ) {
        val apiManager = presenter.apiManager
        val callback = CallDeflectionCallback(presenter, option)
        val request = HttpRequest2.Builder(apiManager.baseUrl, "calls/{call_id}/deflections", HttpMethod.Get)
            .pathParam(callId, "call_id")
            .build()
        apiManager.apiRunner.enqueue(request, CallDeflection::class.java, callback)
    }
}
