package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat

class RatePresenter2(
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient,
    val view: RatingView
) {
    var communication: ActionPayload? = null
    var agent: Agent? = null
    /**
     * Below 1 the initial rating is shown; from 1 on, the feedback or rating form is shown
     * instead.
     */
    var attempts: Int = 0

    // Feedback
    var ratingComment: String? = null
    var commentRequired = false

    /**
     * Start rating flow.
     */
    fun start() {
        if (localRepository.rateRepository.shouldRate()) {
            // Resolve the agent from the payload, local repository or server
            var payload = localRepository.rateRepository.peekPayload()
            if (payload != null) {
                // If we are going to use agent from payload, use it directly
                if (payload.agent != null) {
                    agent = payload.agent
                } else if (payload.lastAgent == null) {
                    // Try to initialize agent from local repository (if the cached call/chat matches)
                    // Or fetch agent data asynchronously
                    if (payload is Call2) {
                        val callId = payload.id
                        val cachedCall = localRepository.call
                        if (cachedCall != null && cachedCall.id == callId
                            && cachedCall.agent != null
                        ) {
                            agent = cachedCall.agent
                            // The cached entry with the agent replaces the payload so a later peek
                            // already has the agent.
                            localRepository.rateRepository.updatePayload(cachedCall)
                        } else {
                            apiManager.getCall(
                                callId,
                                TaskCallbackAdapter(
                                    RatingAgentCallback<Call2>()
                                )
                            )
                        }
                    } else  /* Chat */ {
                        val chatId = payload.id
                        val cachedChat = localRepository.chat
                        if (cachedChat != null && cachedChat.id == chatId
                            && cachedChat.agent != null
                        ) {
                            agent = cachedChat.agent
                            localRepository.rateRepository.updatePayload(cachedChat)
                        } else {
                            // Chats are fetched through a raw GET of chats/{chatId}; the result
                            // arrives in RatingAgentCallback, which updates the agent.
                            val request = HttpRequest2.Builder(
                                apiManager.baseUrl,
                                "chats/{chatId}",
                                HttpMethod.Get
                            )
                                .pathParam(chatId, "chatId")
                                .build()
                            apiManager.apiRunner.enqueue(
                                request,
                                Chat::class.java,
                                TaskCallbackAdapter(
                                    RatingAgentCallback<Chat>()
                                )
                            )
                        }
                    }
                } else {
                    agent = payload.lastAgent
                }
            }
            // Keep payload locally; the view is updated once the agent is resolved
            this.communication = payload

            display()
        } else {
            // If no rating is due, the payload is dropped and the view closes only when it is
            // still active.
            localRepository.rateRepository.clear()

            if (view.isActive) {
                view.close()
            }
        }
    }

    /**
     * Display rating UI.
     */
    fun display() {
        if (!view.isActive) {
            return
        }

        if (attempts < 1) {
            view.showRating(agent, attempts)
        } else {
            // Display the feedback/comment screen only if satisfaction feedback is enabled.
            val feedback = this.communication?.feedback
            // Null feedback means the plain rating form is shown.
            var showFeedback = (null != feedback) && feedback.isSatisfactionEnabled()

            if (showFeedback) {
                // Display feedback screen
                view.showFeedback(agent, attempts, ratingComment, commentRequired)
            } else {
                view.showRatingForm(agent, attempts, commentRequired)
            }
        }
    }

    /**
     * T is not checked; success casts the response to Call2 or Chat according to its runtime type.
     */
    inner class RatingAgentCallback<T : ActionPayload?> :
        TaskCallback {
        override fun onTaskFailure() {
            Logger2.warning("Failed to get agent for rating")
        }

        override fun onTaskSuccess(response: Any?) {
            val payload: ActionPayload = response as ActionPayload
            if (payload is Call2) {
                localRepository.rateRepository.updatePayload(payload)
            } else /* Chat */ {
                localRepository.rateRepository.updatePayload(payload as Chat)
            }
            agent = payload.agent
            // The agent is stored even when the view is gone, so a later display uses it.
            if (view.isActive) {
                view.updateAgent(agent)
            }
        }
    }
}
