/*
 * Drives the in-call screen by turning call, network and session callbacks into updates on
 * InCallView and into requests through the use-case executor and the API client. Callbacks write
 * shared state that later ones read. onInCallStateRegistered caches localCallState, which agent
 * info, call controls, the escalation timer and start all consult, and onMediaSessionReady stores
 * mediaSession for updateCallControls. setDeflection records a deflection and cancels the call,
 * and handleDeflection acts on the record once onSessionCompleted or onCallServiceMissing runs.
 * The announcement timer is created only by updateEscalations and stopped by cancelTimer. Most
 * view calls are skipped while the view is not active.
 */
package co.lorbemex.android

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import java.net.HttpURLConnection
import java.util.Timer

/**
 * Presenter of the call screen.
 */
class CallPresenter(
    ujetContext: SessionStore,
    biometricsVerification: BiometricsVerification,
    localRepository: LocalRepository,
    view: InCallView,
    apiManager: UjetApiClient,
    callServiceInteractor: CallServiceInteractor,
    useCaseHandler: UseCaseExecutor,
    getCompany: LoginInteractor,
    getMenuPath: MenuPathUseCase,
    getMenus: MenuLoadTask,
    getSelectedMenu: MenuCommandHandler
) : ChatView3 {
    @JvmField val ujetContext: SessionStore
    @JvmField val biometricsVerification: BiometricsVerification
    @JvmField val localRepository: LocalRepository
    @JvmField val view: InCallView
    @JvmField val apiManager: UjetApiClient
    @JvmField val callServiceInteractor: CallServiceInteractor
    @JvmField val useCaseHandler: UseCaseExecutor
    @JvmField val getCompany: LoginInteractor
    @JvmField val getMenuPath: MenuPathUseCase
    @JvmField val getMenus: MenuLoadTask
    @JvmField val getSelectedMenu: MenuCommandHandler

    /**
     * Selected long wait deflection option.
     */
    @JvmField var deflectionType: ContactChannel? = null

    /**
     * Target of the selected deflection, kept for the types that need one.
     */
    @JvmField var deflectionTarget: String? = null

    @JvmField var callAnswered = false

    /**
     * start sends its extra selected-menu request, answered through RecordingPermissionCallback,
     * only while this is false.
     */
    @JvmField var menuLoaded = false

    @JvmField var callEnded = false

    /**
     * When set, [deflectToEmail] only shows the pending email deflection.
     */
    @JvmField var emailDeflection = false

    /**
     * Timer of announcement updates.
     */
    @JvmField var timer: Timer? = null

    /**
     * Wait time passed with the selected deflection.
     */
    @JvmField var waitTime = 0

    /**
     * Last registered in-call state.
     */
    @JvmField var localCallState: QueueStatus? = null

    /**
     * Last media session settings.
     */
    @JvmField var mediaSession: ChatSettings2? = null

    /**
     * These host properties read the view again on every access, so they follow whatever fragment
     * manager and cobrowse views the view has at that moment.
     */
    override val fragmentManager: FragmentManager?
        get() = view.callFragmentManager
    override val viewContainer: ViewContainer?
        get() = view.cobrowsePresenter

    override val contentView: View?
        get() = view.cobrowseButton

    override fun verifyBiometrics() {
        view.startBiometricsVerification(biometricsVerification)
    }

    /**
     * Dialog events are forwarded only while the view is active; otherwise they are dropped.
     */
    override fun onCallDialogShown() {
        if (view.isActive) {
            view.onDialogShown()
        }
    }

    override fun onCallDialogDismissed() {
        if (view.isActive) {
            view.onDialogDismissed()
        }
    }

    /**
     * Cancels announcement updates and handles the selected deflection.
     */
    override fun onSessionCompleted() {
        // The timer is cancelled first so no further announcement task runs while the screen is
        // deflected or closed.
        cancelTimer()
        handleDeflection()
    }

    /**
     * Follows the same path as onSessionCompleted after logging a warning.
     */
    fun onCallServiceMissing() {
        Logger2.warning("No call service")
        cancelTimer()
        handleDeflection()
    }

    fun endCall() {
        callServiceInteractor.cancelCall("call end button clicked")
    }

    /**
     * Cancels the ongoing smart action.
     */
    fun cancelSmartAction() {
        // The status "canceled" is sent with a null third argument before the repository forgets
        // the ongoing smart action.
        sendSmartActionStatus(
            apiManager,
            localRepository,
            null,
            "canceled"
        )
        localRepository.clearOngoingSmartAction()
    }

    public override fun onCallCleared(call: Call2) {
        if (view.isActive) {
            view.showCallConnected()
            view.hideWaitingInfo()
            view.updateCallInfo()
        }
    }

    fun handleDeflection() {
        // An inactive view leaves every field untouched, so a stored deflection is still there on
        // a later call.
        if (!view.isActive) return // nothing to do
        // The deflection branch runs when rating is not possible or a deflection was chosen, so a
        // chosen deflection always wins over rating.
        if (!localRepository.rateRepository.isRatePossible || deflectionType != null) {
            if (deflectionType === ContactChannel.SCHEDULED_CALL) {
                view.showScheduleTimePicker()
                deflectionType = null
            } else if (deflectionType === ContactChannel.VOICEMAIL) {
                // With no stored target the elvis return exits early and leaves deflectionType
                // set; the PHONE case below does the same.
                view.endCallForVoicemail(waitTime, deflectionTarget ?: return)
                deflectionType = null
            } else if (deflectionType === ContactChannel.PHONE) {
                // Unlike the other deflections, PHONE leaves deflectionType set after showing the
                // input, so a later call shows the input again.
                view.showPhoneNumberInput(deflectionTarget ?: return)
            } else if (deflectionType === ContactChannel.EMAIL) {
                deflectToEmail()
                deflectionType = null
            } else {
                // With no deflection chosen, the screen stays open while an after-hours message is
                // pending.
                if (view.isAfterHourMessagePending) return
                view.finish()
            }
        } else {
            val rating = localRepository.rateRepository.rating
            // A survey takes precedence over CSAT. Clearing ratePossible sends any later call into
            // the first branch, so the survey opens only once.
            if (rating?.surveyEnabled == true) {
                localRepository.rateRepository.setRatePossible(false)
                localRepository.rateRepository.markSurveyUnanswered()
                view.openSurveyActivity()
            } else if (localRepository.rateRepository.canShowRating()) {
                view.openCsatActivity()
            } else if (!view.isAfterHourMessagePending) {
                view.finish()
            }
        }
    }

    /**
     * Builds a list of known agents and picks one name and one avatar, then shows them according
     * to how many agents were found.
     */
    fun updateAgentInfo(call: Call2?) {
        val queueAgents = localCallState?.agents ?: emptyList<Agent>()
        // Nothing to show when the queue has no agents and the call has no last agent; a null call
        // counts as having none.
        if (queueAgents.isEmpty() && call?.lastAgent == null) {
            view.clearAgentInfo()
            return
        }
        // Non-null queue agents come first and the call's last agent is appended, so a last agent
        // who is also in the queue appears twice.
        val agents: MutableList<Pair<String?, String?>> = ArrayList()
        for (agent in queueAgents) {
            if (agent != null) {
                agents.add(Pair(agent.displayName, agent.avatarUrl))
            }
        }
        if (call != null) {
            val lastAgent = call.lastAgent
            if (lastAgent != null) {
                agents.add(
                    Pair(
                        lastAgent.displayName,
                        lastAgent.avatarUrl
                    )
                )
            }
        }
        // Name and avatar are chosen separately: the current agent, then the last agent, then the
        // first list entry. For example, a current agent with no avatar shows its own name with
        // the last agent's avatar.
        var agentName = call?.agent?.displayName
        if (agentName == null) agentName = call?.lastAgent?.displayName
        if (agentName == null) agentName = agents.getOrNull(0)?.first
        var agentAvatarUrl = call?.agent?.avatarUrl
        if (agentAvatarUrl == null) agentAvatarUrl = call?.lastAgent?.avatarUrl
        if (agentAvatarUrl == null) agentAvatarUrl = agents.getOrNull(0)?.second

        // The count selects the layout: one agent gives a name and avatar, two give both names
        // joined with " & " and one avatar, and three or more give only the chosen name.
        when (agents.size) {
            0 -> view.clearAgentInfo()
            1 -> {
                if (agentName != null) {
                    view.showAgentName(agentName)
                }
                if (agentAvatarUrl == null) {
                    return
                }
                view.loadAgentAvatar(agentAvatarUrl)
            }
            2 -> {
                view.showAgentName(agents[0].first.toString() + " & " + agents[1].first)
                if (agentAvatarUrl == null) {
                    return
                }
                view.loadAgentAvatar(agentAvatarUrl)
            }
            else -> {
                if (agentName != null) {
                    view.showAgentName(agentName)
                }
            }
        }
    }

    fun updateCallControls(call: Call2) {
        var skipVAEnabled = false
        // The skip-virtual-agent control stays hidden unless the media settings allow it. When
        // allowed, it shows during VaConnected and, for any other status, only for a priority
        // queue state.
        if (mediaSession != null && mediaSession!!.allowSkipVirtualAgent) {
            skipVAEnabled = if (call.status !== CallStatus.VaConnected) {
                localCallState != null && localCallState!!.isPriority
            } else {
                true
            }
        }
        view.setEscalateVisible(skipVAEnabled)
        // Deflection is offered when no queue state is cached or the state is not priority.
        view.setDeflectionEnabled(localCallState == null || !localCallState!!.isPriority)
    }

    /**
     * A handler for the long wait deflection.
     *
     * @param waitTime    Current wait time
     * @param type        A type of the deflection
     * @param targetPhone Target of the deflection, kept for the types that need one.
     */
    fun setDeflection(waitTime: Int, type: ContactChannel, targetPhone: String?) {
        Logger2.info("Long wait deflection is selected: %s", type.name)
        // The wait time is stored for every type, even an ordinal above 3 that returns without
        // storing the type or cancelling the call.
        this.waitTime = waitTime
        // The types at ordinals 1 and 2 keep the deflection target
        when (type.ordinal) {
            // Ordinals 0 and 3 store only the type, so a target from an earlier selection stays in
            // deflectionTarget.
            0 -> deflectionType = type
            1, 2 -> {
                deflectionType = type
                deflectionTarget = targetPhone
            }
            3 -> deflectionType = type
            else -> return
        }
        // Cancelling the call ends the session; the stored type is acted on later by
        // handleDeflection.
        callServiceInteractor.cancelCall(String.format("deflection to %s", (type.name)))
    }

    /**
     * Checks escalations for call. Schedules announcement updates if the call can be cancelled.
     *
     * @param call Related Call object
     */
    fun updateEscalations(call: Call2) {
        val callId = call.id
        // Each call sends a GET for the call's escalations, and the array of Escalation results
        // goes to EscalationStatusCallback together with the call id.
        val callback = EscalationStatusCallback(this, callId)
        val request = HttpRequest2.Builder(
            apiManager.baseUrl,
            "calls/{call_id}/escalations",
            HttpMethod.Get
        )
            .pathParam(callId, "call_id")
            .build()
        apiManager.apiRunner.enqueue(
            request,
            Array<Escalation>::class.java,
            callback
        )
        // Only a cancellable call keeps announcement updates; any other call stops them.
        if (call.canCancel()) {
            var interval = call.getAnnouncementInterval()
            // A zero or negative interval falls back to 120 seconds. For example, 120 gives a
            // first run after 120000 ms and then one run every 120000 ms.
            if (interval <= 0) {
                interval = 120 // 2 minutes in seconds
            }
            val timerCallId = call.id
            val timerMenuId = call.menuId
            // A running timer is kept as it is, so later calls neither restart it nor pick up a
            // new interval, call id or menu id.
            if (timer == null) {
                val state = localCallState
                // No timer starts while the cached queue state is paused; the next
                // updateEscalations call after the state changes can start it.
                if (state == null || !state.isPaused) {
                    timer = Timer()
                    timer!!.schedule(
                        WaitTimerTask(
                            this,
                            timerCallId,
                            timerMenuId
                        ),
                        (interval * 1000).toLong(),
                        (interval * 1000).toLong()
                    )
                }
            }
        } else {
            cancelTimer()
        }
    }

    /**
     * Synchronized on the presenter. Setting the field to null after cancelling lets
     * updateEscalations create a fresh timer later.
     */
    @Synchronized
    fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
    }

    /**
     * Updates UI by checking menu path.
     */
    fun start() {
        Logger2.debug("Start call presenter")
        val session = SessionManager.analytics

        // Set chat status
        session.isCallActive = true
        session.type = "call"
        if (session.isSessionStarted) {
            val ujetEventListener = UjetInternal.ujetEventListener
            if (ujetEventListener != null) {
                val eventType = UjetEventType.SessionResumed
                ujetEventListener.onEvent(
                    eventType,
                    AnalyticsEventFactory.createEvent(eventType, "call")
                )
            }
        }
        // With no cached state or no online agents, a non-priority state loads the selected menu.
        // A priority state, or one with online agents, only refreshes agent info with no call.
        if (localCallState == null || !localCallState!!.hasOnlineAgents()) {
            if (localCallState?.isPriority != true) {
                useCaseHandler.executeOnResultPool(
                    getSelectedMenu,
                    MenuCommandHandler.MenuIdPayload(ujetContext.sessionToken),
                    SelectedMenuCallback(this)
                )
            } else {
                updateAgentInfo(null)
            }
        } else {
            updateAgentInfo(null)
        }
        // Company settings and the cached root menu are requested on every start, whatever the
        // queue state.
        useCaseHandler.executeOnResultPool(
            getCompany,
            LoginInteractor.LoadRequest(true, 0),
            CompanyCallback(this)
        )
        val token = ujetContext.sessionToken
        useCaseHandler.executeWithCallback(
            getMenus,
            MenuLoadTask.MenuLoadParams(false, token, true),
            CachedRootMenuCallback(this)
        )
        if (!menuLoaded) {
            useCaseHandler.executeWithCallback(
                getSelectedMenu,
                MenuCommandHandler.MenuIdPayload(ujetContext.sessionToken),
                RecordingPermissionCallback(this)
            )
        }
    }

    /**
     * Starts the email deflection once the company settings and the menu path are loaded.
     */
    fun deflectToEmail() {
        // When the flag is set, the pending email deflection is only shown and nothing is
        // requested.
        if (emailDeflection) {
            view.showEmailDeflection()
        } else {
            val companyParams = LoginInteractor.LoadRequest(false)
            val menuPathParams = MenuPathUseCase.PathRequest(waitTime, ujetContext.sessionToken)
            // The company request and the menu-path request run separately and report into this
            // shared ResultPair. The handler receives both results with their ready flags and
            // passes them on to onEmailDeflectionReady.
            val deflectionRequest = ResultPair<LoginInteractor.SuccessResult, MenuPathUseCase.PathResult>(useCaseHandler)
            val handler = ResultPair.PairCallback<LoginInteractor.SuccessResult?, MenuPathUseCase.PathResult?> { companyResponse, firstReady, menuPathResponse, secondReady -> onEmailDeflectionReady(companyResponse, firstReady, menuPathResponse, secondReady) }
            useCaseHandler.executeWithCallback(
                getCompany,
                companyParams,
                UseCaseExecutor.MainExecutorCallback<LoginInteractor.SuccessResult>(
                    TokenCallback(
                        deflectionRequest,
                        handler
                    ), useCaseHandler
                )
            )
            useCaseHandler.executeWithCallback(
                getMenuPath,
                menuPathParams,
                UseCaseExecutor.MainExecutorCallback<MenuPathUseCase.PathResult>(
                    PreferencesCallback(
                        deflectionRequest,
                        handler
                    ), useCaseHandler
                )
            )
        }
    }

    /**
     * Shows the email deflection with the loaded company settings and menu path.
     *
     * @param companyResponse result of the company request.
     * @param firstReady      indicator if first result params are set
     * @param menuPathResult  result of the menu path request.
     * @param secondReady     indicator if second result params are set
     */
    private fun onEmailDeflectionReady(
        companyResponse: LoginInteractor.SuccessResult?,
        firstReady: Boolean,
        menuPathResult: MenuPathUseCase.PathResult?,
        secondReady: Boolean
    ) {
        // The call is cancelled even when the view is no longer active. Both results are
        // dereferenced with !!, so this throws if either one is null.
        callServiceInteractor.cancelCall("deflection to email")
        val company = companyResponse!!.payload
        val menuPath = menuPathResult!!.path
        if (view.isActive) {
            view.openEmailClient(company.supportEmail, menuPath)
        }
    }

    override fun onMediaSessionReady(mediaSession: ChatSettings2?, call: Call2) {
        // Stored so that later updateCallControls calls use these settings too.
        this.mediaSession = mediaSession
        updateCallControls(call)
    }

    /**
     * CallListener callbacks
     */
    public override fun onStatusMessage(message: String?) {
        // Null or empty messages are skipped.
        if (!TextUtils.isEmpty(message) && view.isActive) {
            view.showToast(message)
        }
    }

    public override fun onCallError(message: String) {
        if (view.isActive) {
            // The timer is stopped before the view finishes, and only while the view is active.
            view.showToast(message)
            view.updateCallStatus()
            cancelTimer()
            view.finish()
        }
    }

    public override fun onSpeakerChanged(enabled: Boolean) {
        view.setSpeakerSelected(enabled)
    }

    public override fun onCallFailure(failureReason: String, statusCode: Int, message: String?) {
        if (!view.isActive) return
        Logger2.warning("Call failure. Reason: %s", failureReason)
        // A 409 conflict with a message shows that message in an alert. Every other failure shows
        // the generic connect error.
        if (statusCode == HttpURLConnection.HTTP_CONFLICT
            && !TextUtils.isEmpty(message) && message?.isNotEmpty() == true
        ) {
            view.showAlertDialog(message)
        } else {
            view.showCallConnectFailError()
            // report the issue to the service
            if (!TextUtils.isEmpty(failureReason)) {
                // The service is told to cancel only when a reason is present.
                callServiceInteractor.cancelCall(failureReason)
            }
        }
    }

    public override fun onCallStarted(call: Call2) {
        if (view.isActive) {
            view.updateCallStatus()
        }
    }

    public override fun onAgentConnected(call: Call2, agent: Agent) {
        updateAgentInfo(call)
        // A connected agent stops the announcement updates.
        cancelTimer()
    }

    public override fun onCallEnded(call: Call2) {
        cancelTimer()
        if (view.isActive) {
            view.showCallConnected()
            view.hideWaitingInfo()
            view.updateCallInfo()
        }
        updateCallControls(call)
        // The connected state is true only when the call is both answered and in Connected status.
        view.setConnectedState(call.isAnswered && call.status === CallStatus.Connected)
    }

    public override fun onCallTerminated(call: Call2) {
        cancelTimer()
        if (view.isActive) {
            view.showCallConnected()
            view.hideWaitingInfo()
            view.updateCallInfo()
        }
    }

    public override fun onCallRejected(call: Call2) {
        // Escalations are rechecked, then the waiting state is hidden and deflection is disabled.
        updateEscalations(call)
        view.showWaitingState(false)
        view.setDeflectionEnabled(false)
    }

    public override fun onCallPaused(call: Call2?) {
        if (view.isActive) {
            view.updateCallStatus()
        }
    }

    public override fun onCallResumed(call: Call2) {
        if (view.isActive)  {
            view.updateCallStatus()
        }
    }

    public override fun onCallUpdated(call: Call2) {
        // Agent info is refreshed first. A null event list stops here without checking
        // escalations, and any active event whose status is not "finished" also skips them. An
        // empty list goes straight to updateEscalations.
        updateAgentInfo(call)
        val events = call.events ?: return
        if (!events.isEmpty()) {
            for (event in events) {
                if (event.isActive && event.status != "finished") {
                    return
                }
            }
        }
        updateEscalations(call)
    }

    public override fun onAgentAssigned(call: Call2, agent: Agent) {
        val events = call.events
        // A null event list, or any active event not yet finished, stops announcements. Otherwise
        // escalations are rechecked.
        if (events == null) {
            cancelTimer()
        } else {
            var stop = false
            for (event in events) {
                if (event.isActive && event.status != "finished") {
                    cancelTimer()
                    stop = true
                    break
                }
            }
            if (!stop) {
                updateEscalations(call)
            }
        }
        if (view.isActive) {
            // The timer base is the smaller of the cached wait time and the current elapsed
            // realtime, with 0 when nothing is cached. For example, a wait time of 5000 with
            // elapsedRealtime 90000 gives 5000.
            view.startCallTimer(
                Math.min(
                    localCallState?.waitTime ?: 0L,
                    SystemClock.elapsedRealtime()
                )
            )
        }
        updateAgentInfo(call)
        if (view.isActive) {
            view.setConnecting(false)
            view.hideWaitingInfo()
            view.updateCallInfo()
        }
        updateCallControls(call)
        view.setConnectedState(call.isAnswered && call.status === CallStatus.Connected)
    }

    public override fun onCallStatusChanged(call: Call2) {
        updateEscalations(call)
        if (view.isActive) {
            view.showCallConnected()
            view.updateCallInfo()
        }
        updateCallControls(call)
        view.setConnectedState(call.isAnswered && call.status === CallStatus.Connected)
    }

    public override fun onRecordingChanged(isRecording: Boolean) {
        view.setRecordingEnabled(isRecording)
    }

    public override fun onVoicemailUpdated(voicemail: Call2) {
        view.updateCallInfo()
    }

    public override fun onVoicemailReceived(voicemail: Call2) {
        // The call info and voicemail state are updated even while the view is inactive; only the
        // timer start is guarded.
        view.updateCallInfo()
        view.showVoicemailState()
        if (view.isActive) {
            view.startCallTimer(
                Math.min(
                    localCallState?.waitTime ?: 0L,
                    SystemClock.elapsedRealtime()
                )
            )
        }
    }

    public override fun onVoicemailFinished(voicemail: Call2) {
        view.finish()
    }

    /**
     * Back on the call screen leaves the call running, as the minimize button does.
     */
    override fun onBackPressed() {
        // Only the activity is finished; nothing here cancels the call.
        if (view.isActive) {
            view.finishActivity()
        }
    }

    override fun setMuted(muted: Boolean) {
        view.setMuteSelected(muted)
    }

    override fun onNetworkLost() {
        view.showConnectivityDialog()
    }

    /**
     * Dismisses the connectivity dialog if it is showing.
     */
    override fun onNetworkRestored() {
        view.showConnectivityDialogIfNeeded()
    }

    override fun onDisconnected() {
        // A disconnect is handled the same way as a lost network.
        onNetworkLost()
    }

    fun onInCallStateRegistered(inCallState: QueueStatus.DelegatingQueueStatus) {
        Logger2.info("CallListener registered")
        // Cached for updateAgentInfo, updateCallControls, updateEscalations, start and the call
        // timers. The speaker control follows the delegate's isReady and the recording control its
        // isBusy.
        localCallState = inCallState // cache the update
        if (view.isActive) {
            view.setSpeakerSelected(inCallState.delegate.isReady)
            view.setRecordingEnabled(inCallState.delegate.isBusy)
            view.showActionControls()
        }
    }

    init {
        this.ujetContext = ujetContext
        this.biometricsVerification = biometricsVerification
        this.localRepository = localRepository
        this.view = view
        this.apiManager = apiManager
        this.callServiceInteractor = callServiceInteractor
        this.useCaseHandler = useCaseHandler
        this.getCompany = getCompany
        this.getMenuPath = getMenuPath
        this.getMenus = getMenus
        this.getSelectedMenu = getSelectedMenu
    }
}
