/*
 * Runs the rating flow. start finds the agent to rate from the stored payload, from a cached call
 * or chat with the same ID, or from a server request, then display chooses the page the view
 * shows. A server result arrives in RatingAgentCallback, which saves the communication as the
 * rating and pushes its agent to the view. The fields carry the payload, agent and attempt count
 * between these calls.
 */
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
    var communication: Communication? = null
    var agent: Agent? = null
    /**
     * 0 shows the agent rating page; 1 or more shows the feedback or sharable page.
     */
    var attempts: Int = 0

    // Feedback
    var ratingComment: String? = null
    var commentRequired = false

    /**
     * Start rating flow.
     */
    fun start() {
        // If rating cannot be shown, the stored data is cleared and an active view is closed.
        if (localRepository.rateRepository.canShowRating()) {
            // Resolve the agent from the payload, local repository or server
            var payload = localRepository.rateRepository.rating
            if (payload != null) {
                // If we are going to use agent from payload, use it directly
                if (payload.agent != null) {
                    agent = payload.agent
                } else if (payload.virtualAgent == null) {
                    // Try to initialize agent from local repository (if the cached call/chat matches)
                    // Or fetch agent data asynchronously
                    if (payload is Call2) {
                        val callId = payload.id
                        val cachedCall = localRepository.call
                        // The cache is used only for the same ID with an agent present, and that
                        // cached call is saved as the rating.
                        if (cachedCall != null && cachedCall.id == callId
                            && cachedCall.agent != null
                        ) {
                            agent = cachedCall.agent
                            localRepository.rateRepository.saveCallRating(cachedCall)
                        } else {
                            // The request is asynchronous. display below runs first, possibly with
                            // a null agent, and the callback updates the view later.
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
                            localRepository.rateRepository.saveChatRating(cachedChat)
                        } else {
                            // The chat is fetched with GET chats/{chatId} on the base URL, with
                            // chatId filled in.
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
                    agent = payload.virtualAgent
                }
            }
            // Keep payload locally; the view is updated once the agent is resolved
            this.communication = payload

            // Runs even when the payload is null, showing the page with whatever agent is known.
            display()
        } else {
            localRepository.rateRepository.clearRatingData()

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
            view.showAgentRating(agent, attempts)
        } else {
            // Display the feedback/comment screen only if satisfaction feedback is enabled.
            val feedback = this.communication?.csatSetting
            // The feedback page needs a csatSetting with feedback enabled; otherwise the sharable
            // page is shown.
            var showFeedback = (null != feedback) && feedback.isFeedbackEnabled

            if (showFeedback) {
                // Display feedback screen
                view.showFeedbackPage(agent, attempts, ratingComment, commentRequired)
            } else {
                view.showSharablePage(agent, attempts, commentRequired)
            }
        }
    }

    inner class RatingAgentCallback<T : Communication?> :
        TaskCallback<T> {
        override fun onTaskFailure() {
            Logger2.warning("Failed to get agent for rating")
        }

        /**
         * Any response that is not a Call2 is treated as a Chat. The view is updated only while it
         * is active.
         */
        override fun onTaskSuccess(response: T) {
            val payload: Communication = response as Communication
            if (payload is Call2) {
                localRepository.rateRepository.saveCallRating(payload)
            } else /* Chat */ {
                localRepository.rateRepository.saveChatRating(payload as Chat)
            }
            agent = payload.agent
            if (view.isActive) {
                view.updateAgent(agent)
            }
        }
    }
}
