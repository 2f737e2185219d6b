/*
 * Turns loaded menus and the chosen channel into calls on a CallViewContract view. start submits
 * the company and selected-menu requests, fixes fallbackSensitivity and can force a menu reload.
 * onMenusLoaded stores the first menu as currentMenu and either follows its redirect through
 * handleContactOption or, for a leaf with one enabled channel, calls routeMenu. routeMenu
 * dispatches on the type of the first enabled channel to startInstantCall, routePstnCall,
 * substituteVoipCall, startRecording or a direct view call, with the mutable fields carrying flags
 * between these steps.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.MenuContactOption
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.UjetModule
import kotlin.math.max

class MenuPresenter(
    val configuration: UjetConfig,
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient,
    val view: CallViewContract,
    val ujetContext: SessionStore,
    val useCaseHandler: UseCaseExecutor,
    val getCompany: LoginInteractor,
    val getMenuPath: MenuPathUseCase,
    val getMenus: MenuLoadTask,
    val getSelectedMenu: MenuCommandHandler,
    val deflectedEventManager: RedirectionTracker,
    val enforceUpdate: Boolean
) {

    /**
     * Starts null; routePstnCall then treats PSTN fallback as off, and start uses the configured
     * sensitivity.
     */
    var company: CompanySettings? = null
    /**
     * Set by onMenusLoaded and by the voicemail option when not on hold; routeMenu reads the
     * record-ask flag from this menu, not from its argument.
     */
    var currentMenu: Menu? = null
    var enhancedEmailSupport: Boolean = false
    /**
     * Chooses in start whether sensitivity comes from company or configuration, and in routeMenu
     * whether an out-of-range VoIP channel is swapped for PSTN or only hides call controls.
     */
    var sensitivityEnabled = false
    /**
     * True only when the primary channel id is exactly "record_ask_user"; a null id leaves the
     * previous value. startRecording reads it when no message is given.
     */
    var recordingAskUser = false
    /**
     * Set in routeMenu from pre-session smart action settings; a menu without them leaves the
     * previous value.
     */
    var smartActionEnabled = false

    /**
     * Customized fallback pstn reroute number sensitivity
     */
    var fallbackSensitivity = 0.85

    /**
     * Only a rooted, non-empty response is routed, and only its first menu; a redirect wins over
     * channels. A leaf with no enabled channels hangs up and one with exactly one is routed; a
     * leaf with three channels, or any non-leaf, just dismisses the dialog.
     */
    fun onMenusLoaded(response: MenuLoadTask.MenuListResponse) {
        if (!response.hasMenuRoot || response.menus.size == 0) {
            if (view.isActive) {
                view.dismissDialog()
            }
            return
        }
        val menu = response.menus[0]
        val channels = menu.channels.getEnabledChannels(company)
        currentMenu = menu
        val primaryChannel = menu.primaryChannelId
        if (primaryChannel != null) {
            recordingAskUser = !primaryChannel.isEmpty() && "record_ask_user" == primaryChannel
        }
        if (menu.redirect != null) {
            handleContactOption(menu, menu.redirect!!)
            return
        }
        if (menu.isLeaf) {
            if (channels.isEmpty()) {
                if (view.isActive) {
                    view.onHangUp()
                }
                return
            }
            if (channels.size == 1) {
                routeMenu(menu)
                return
            }
        }
        if (view.isActive) {
            view.dismissDialog()
        }
    }

    /**
     * Does nothing while the view is inactive. The first matching kind wins in the order url,
     * phone, message, voicemail; any other option is ignored.
     */
    fun handleContactOption(menu: Menu?, option: MenuContactOption) {
        if (!view.isActive) {
            return
        }
        when {
            option.isUrl -> {
                deflectedEventManager.reportRedirection("url", option.data)
                view.showTitle(option.data)
            }
            option.isPhone -> {
                // Null or empty data falls back to the configured phone number.
                var destination: String? = null
                if (option.data != null && !option.data.isEmpty()) {
                    destination = option.data
                }
                if (destination == null) {
                    destination = configuration.fallbackPhoneNumber
                }
                view.showAgentName(destination)
            }
            option.isMessage -> {
                deflectedEventManager.reportRedirection("message", null)
                view.showSubtitle(option.data)
            }
            option.isVoicemail -> {
                // When not on hold, the menu is kept and only the connected state is shown;
                // otherwise menu must be non-null because of the !! below.
                if (!view.isOnHold) {
                    currentMenu = menu
                    view.showCallConnected()
                    return
                }
                startRecording(menu!!.id, "temporary_redirection")
            }
        }
    }

    /**
     * Requires a non-null menu with at least one enabled channel, since both are dereferenced
     * before any check; only that first channel picks the branch, even when several are enabled.
     */
    fun routeMenu(menu: Menu?) {
        val channels = menu!!.channels.getEnabledChannels(company)
        val channel = channels[0]
        // With showSingleChannelEnabled, the dialog is dismissed and none of the branches below
        // run.
        if (configuration.showSingleChannelEnabled) {
            if (view.isActive) {
                view.dismissDialog()
            }
            return
        }

        // Settings are pushed into SmartActionManager, then smartActionEnabled is computed for
        // this menu and first channel; that flag steers the live, email and instant call branches.
        val preSessionSettings = menu.sdkMenuSetting.preSessionSmartAction
        if (preSessionSettings != null) {
            SmartActionManager.applyPreSessionSettings(preSessionSettings)
            SmartActionManager.updatePreSessionStatuses(preSessionSettings)
            SmartActionManager.preSessionConfig = preSessionSettings
            smartActionEnabled = preSessionSettings.isPsaEligible(menu, channel)
        }

        // The record-ask flag is refreshed before any branch can reach startRecording.
        if (currentMenu != null) {
            val absChannel = currentMenu!!.primaryChannelId
            if (absChannel != null) {
                recordingAskUser =
                    !absChannel.isEmpty() && "record_ask_user" == absChannel
            }
        }
        when {
            channel is VoiceCallMenuChannel2 -> {
                if (view.isActive) {
                    // The twilio_call module check runs only when not muted; a match shows ringing
                    // and stops.
                    if (!view.isMuted) {
                        for (entryPoint in EntryPointFactory.provideEntryPoints(UjetModule::class.java)) {
                            if (entryPoint.moduleName == "twilio_call") {
                                view.showRingingState()
                                return
                            }
                        }
                    }

                    // Out of range of fallbackSensitivity, VoIP becomes PSTN if
                    // sensitivityEnabled, else call controls are hidden; within range the instant
                    // call starts.
                    if (!view.isWithinRange(fallbackSensitivity)) {
                        if (sensitivityEnabled) {
                            substituteVoipCall(menu.channels.getEnabledChannels(company))
                        } else {
                            view.hideCallControls()
                        }
                    } else {
                        startInstantCall(menu)
                    }
                }
            }
            channel is VoicemailChannel -> {
                val statusCode = menu.id
                // The reason is passed as the message, so startRecording takes its message branch
                // whenever it is non-null.
                val number = channel.voiceMailReason
                if (view.isActive) {
                    if (view.isSpeakerOn) {
                        startRecording(statusCode, number)
                    } else {
                        view.showCallEnded()
                    }
                }
            }
            channel is LiveChannel -> {
                if (view.isActive) {
                    if (smartActionEnabled) {
                        view.showAction(ChannelType.ChannelChat, menu.id)
                    } else {
                        view.showStatusCode(menu.id)
                    }
                }
            }
            channel is EmailChannel -> {
                val email = channel.email
                if (view.isActive) {
                    if (email == null || email.isEmpty()) {
                        view.finish()
                        return
                    }
                    var textDeflectionKey: String? = null
                    // A deflection type of 0 passes a null key on.
                    if (channel.deflectionType != 0) {
                        textDeflectionKey = DeflectionTypes.getDisplayKey(channel.deflectionType)
                    }
                    if (enhancedEmailSupport) {
                        if (smartActionEnabled) {
                            view.logInfo(email, textDeflectionKey)
                        } else {
                            Logger2.debug("start enhanced email support")
                            view.showEmailForm(email, textDeflectionKey)
                        }
                        return
                    }
                    // Outside enhanced support, a video-enabled view requests the menu path first,
                    // and MenuRequestCallback continues with the address and key.
                    if (view.isVideoEnabled) {
                        useCaseHandler.executeOnResultPool(
                            getMenuPath, MenuPathUseCase.PathRequest(menu.id, ujetContext.sessionToken),
                            MenuRequestCallback(this, email, textDeflectionKey, menu)
                        )
                    } else {
                        view.showCallAnswered()
                    }
                }
            }
            channel is VoiceCallMenuChannel -> {
                routePstnCall(channel)
            }
            channel is VoiceCallKeyChannel -> {
                val message = channel.key
                if (view.isActive) {
                    if (view.isSpeakerOn) {
                        view.setMuted(
                            message,
                            menu.channels.getEnabledChannels(company).size == 1 && !configuration.showSingleChannelEnabled
                        )
                    } else {
                        view.showCallEnded()
                    }
                }
            }
            channel is ExternalDeflectionLinks -> {
                val links = channel.links
                // Missing or empty links return before the view check; only the first link is
                // used, with its second, third and fifth components as pop-up flag, title and key.
                if (links == null || links.isEmpty()) {
                    return
                }
                val (_, isPopUp, title, _, key) = links[0]
                if (view.isActive) {
                    if (isPopUp && key != null && !key.isEmpty()) {
                        view.logEvent(key, title)
                    } else {
                        view.dismissDialog()
                    }
                }
            }
        }
    }

    /**
     * With the speaker off, the call ends at showCallEnded; with smart action, the call action is
     * shown instead. Otherwise it ensures a wait time is known, then calls startRecording with no
     * message.
     */
    fun startInstantCall(menu: Menu) {
        if (!view.isActive) {
            return
        }
        if (view.isSpeakerOn) {
            if (smartActionEnabled) {
                view.showAction(ChannelType.ChannelCall, menu.id)
                return
            }
            val waitTime = localRepository.callRepository.getCallWaitTime()
            val language = localRepository.userPreferredLanguage
            // A cached wait time of 0 triggers an API request handled by CallWaitTimeCallback;
            // recording starts without waiting for it.
            if (waitTime == 0) {
                apiManager.getCallWaitTime(
                    menu.id, CallWaitTimeCallback(this), language
                )
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                // The cached time is taken as seconds with a 30 second floor: 12 gives now + 30000
                // ms, 45 gives now + 45000 ms.
                val timeoutMs = max(30, waitTime) * 1000L
                val waitTimeMs = timeoutMs + currentTimeMillis
                localRepository.callRepository.setExpectedConnectTime(waitTimeMs)
            }
            Logger2.debug("start instant call")
            startRecording(menu.id, null)
        } else {
            view.showCallEnded()
        }
    }

    /**
     * With no message, the record-ask flag picks between warning plus call controls and the
     * not-asked message plus error; a message goes to both warning and error calls.
     */
    fun startRecording(statusCode: Int, message: String?) {
        if (!view.isActive) {
            return
        }

        if (message == null) {
            if (recordingAskUser) {
                view.showWarning(statusCode, null)
                view.showCallControls()
            } else {
                view.showMessage("recording_permission_not_asked")
                view.showErrorMessage(statusCode, null)
            }
        } else {
            view.showWarning(statusCode, message)
            view.showErrorMessage(statusCode, message)
        }
    }

    /**
     * A non-empty sessionId is passed straight to showPhoneNumberInput as the number; otherwise
     * the company is loaded and its phone number used, with the configured fallback when that is
     * empty or the load fails.
     */
    fun routePstnCall(channel: VoiceCallMenuChannel) {
        if (!view.isActive) {
            return
        }

        Logger2.info("PSTN call selected")
        // Read once before any request, so a null company means false for every branch below.
        val pstnFallbackEnabled = company?.isPstnFallbackEnabled == true
        val sessionId = channel.sessionId

        if (sessionId.isNullOrEmpty()) {
            useCaseHandler.executeOnResultPool(getCompany, LoginInteractor.LoadRequest(false, 0),
                object : UseCase2.Callback<LoginInteractor.SuccessResult> {
                    override fun onSuccess(response: LoginInteractor.SuccessResult) {
                        val companyResponse = response.payload
                        if (companyResponse.phoneNumber.isNotEmpty()) {
                            view.showPhoneNumberInput(
                                companyResponse.phoneNumber, pstnFallbackEnabled, channel.deflectionReason
                            )
                        }
                        else {
                            view.showPhoneNumberInput(
                                configuration.fallbackPhoneNumber, pstnFallbackEnabled, channel.deflectionReason
                            )
                        }
                    }

                    override fun onError() {
                        view.showPhoneNumberInput(
                            configuration.fallbackPhoneNumber, pstnFallbackEnabled, channel.deflectionReason
                        )
                    }
                })
            return
        }

        view.showPhoneNumberInput(sessionId, pstnFallbackEnabled, channel.deflectionReason)
    }

    /**
     * Mutates the given list: the last VoIP channel found is disabled and the last PSTN channel
     * enabled, or a new PSTN channel built from the VoIP one is appended, then routed. A list with
     * no VoIP channel is left untouched.
     */
    fun substituteVoipCall(channels: ArrayList<Channel>) {
        var voipChannel: VoiceCallMenuChannel2? = null
        var fallbackChannel: VoiceCallMenuChannel? = null

        for (i in 0 until channels.size) {
            val channel = channels[i]

            if (channel is VoiceCallMenuChannel2) {
                voipChannel = channel
            }

            if (channel is VoiceCallMenuChannel) {
                fallbackChannel = channel
            }
        }

        if (voipChannel == null) return

        voipChannel.isEnabled = false

        if (fallbackChannel == null) {
            fallbackChannel = VoiceCallMenuChannel(voipChannel)
            channels.add(fallbackChannel)
        } else {
            fallbackChannel.isEnabled = true
        }

        Logger2.info("VoIP call is substituted because of bad network")
        routePstnCall(fallbackChannel)
    }

    /**
     * Both requests are only submitted here; fallbackSensitivity is computed right after from
     * whatever company holds then, so sensitivityEnabled must be set before start to take effect.
     */
    fun start() {
        Logger2.debug("presenter start")

        useCaseHandler.executeOnResultPool(
            getCompany, LoginInteractor.LoadRequest(true, 0), ActiveCommunicationCallback(
                this
            )
        )

        useCaseHandler.executeOnResultPool(
            getSelectedMenu, MenuCommandHandler.MenuIdPayload(ujetContext.sessionToken),
            RecordingOptionHandler(
                this
            )
        )

        // For example, sensitivityEnabled with no company and a configured 0.5 gives 0.5;
        // sensitivityEnabled false always gives 0.85.
        fallbackSensitivity = if (sensitivityEnabled) {
            company?.fallbackNumberThreshold
                    ?: configuration.pstnFallbackSensitivity.toDouble()
        } else 0.85

        Logger2.info("Fallback number sensitivity is [%.2f]", fallbackSensitivity)

        // Update menus if forced
        if (enforceUpdate) {
            // The forced reload passes no callback, so its result is not handled by this
            // presenter.
            val sessionToken = ujetContext.sessionToken
            val params = MenuLoadTask.MenuLoadParams(true, sessionToken, false)
            useCaseHandler.executeWithCallback(getMenus, params, null)
        }
    }
}
