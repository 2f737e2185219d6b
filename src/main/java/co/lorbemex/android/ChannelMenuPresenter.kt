/*
 * Decides how a menu's contact channels are presented: it lists the enabled ones, may swap a VoIP
 * call channel for a PSTN call when the view's isWithinLimit check fails, and either opens a lone
 * channel at once or shows wait times and a menu title. startPresenter, rerun by onComplete,
 * launches loads through useCaseHandler with callbacks that get this presenter and feeds enabled
 * channels to routeChannels. Unless a single-channel shortcut applies, routeChannels ends in
 * displayWaitingTimeAndRoute, which requests wait times and then shows an after-hours message or
 * loads the menu path. Fields such as menu, agentSettings, sensitivity and chosenChannel carry
 * state between these steps.
 */
package co.lorbemex.android

import android.os.Bundle
import co.lorbemex.android.ChannelType.*
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetConfig

/**
 * forceUpdated is mutable state: when true, startPresenter reloads menus and company data instead
 * of routing to a preferred channel at once.
 */
class ChannelMenuPresenter(
    val configuration: UjetConfig,
    val ujetContext: SessionStore,
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient,
    val view: UjetActivityView,
    val useCaseHandler: UseCaseExecutor,
    val getCompany: LoginInteractor,
    val getMenus: MenuLoadTask,
    val getMenuPath: MenuPathUseCase,
    val getSelectedMenu: MenuCommandHandler,
    val getAudibleMessages: ConnectUseCase,
    val saveSelectedMenu: StoreValueHandler,
    val loadingStateInteractor: EventListener2,
    var forceUpdated: Boolean,
    val channelRouter: ChannelRouter
) : ChannelRouter.ChannelRouterListener {

    /**
     * While null, startPresenter requests the selected menu, and id-based requests send
     * Int.MIN_VALUE instead.
     */
    var menu: Menu? = null
    /**
     * Cached company settings that filter enabled channels, supply the fallback threshold and
     * decide after-hours handling; when null, displayWaitingTimeAndRoute loads company data first.
     */
    var agentSettings: CompanySettings? = null
    /**
     * When true, routeChannels skips the showChannel shortcut and routes a lone channel through
     * channelRouter.
     */
    var fromFallback = false
    /**
     * Set only by showChannel, and only while the view is active.
     */
    var routedToChannel = false
    var sensitivityEnabled = false
    var hasSingleChannel = false
    /**
     * Threshold passed to view.isWithinLimit; recomputed on every startPresenter.
     */
    var sensitivity = 0.85
    /**
     * Shown alongside the menu title; stays ChannelNone whenever more than one channel is listed.
     */
    var chosenChannel = ChannelNone

    /**
     * Router completion restarts the whole flow, so every load and routing step runs again.
     */
    override fun onComplete() {
        startPresenter()
    }

    fun loadMenuPath() {
        // A null menu still sends the request, with Int.MIN_VALUE as the id.
        val params = MenuPathUseCase.PathRequest(menu?.id ?: Int.MIN_VALUE, ujetContext.sessionToken)
        // The first lambda shows the localized path from the result, the trailing one the
        // localized menu name; both pass chosenChannel.
        useCaseHandler.executeOnResultPool<MenuPathUseCase.PathRequest, MenuPathUseCase.PathResult>(
            getMenuPath, params, FunctionTaskCallback(
                { result ->
                    view.showNamedItem(view.getLocalized(result.path), chosenChannel)
                }
            ) {
                view.showNamedItem(view.getLocalized(menu?.name), chosenChannel)
            })
    }

    fun startPresenter() {
        Logger2.debug("presenter start")

        // Starts a company data load handled by SessionResponseCallback2 with this presenter.
        useCaseHandler.executeOnResultPool(getCompany, LoginInteractor.LoadRequest(true, 0), SessionResponseCallback2(this))

        // Example: with sensitivityEnabled and no cached settings,
        // configuration.pstnFallbackSensitivity is used; with it disabled the value is 0.85.
        sensitivity =
            if (sensitivityEnabled) {
                agentSettings?.fallbackNumberThreshold ?: configuration.pstnFallbackSensitivity
            } else {
                0.85
            }.toDouble()

        Logger2.info("Fallback number sensitivity is [%.2f]", sensitivity)

        // A known menu is routed right away; otherwise the selected menu is requested and
        // MenuLoadCallback receives it.
        menu?.let {
            routeChannels(it.channels.getEnabledChannels(agentSettings))
        } ?: run {
            val params = MenuCommandHandler.MenuIdPayload(ujetContext.sessionToken)
            useCaseHandler.executeOnResultPool(getSelectedMenu, params, MenuLoadCallback(this))
        }

        // A forced update reloads menus and company data (FallbackNumberCallback) instead of
        // picking a preferred channel now.
        if (forceUpdated) {
            val params = MenuLoadTask.MenuLoadParams(true, ujetContext.sessionToken, false)
            useCaseHandler.executeWithCallback(getMenus, params, MenuResponseCallback(this))

            useCaseHandler.executeWithCallback(getCompany, LoginInteractor.LoadRequest(true), FallbackNumberCallback(this))
        } else {
            // Applies the same VoIP substitution check as routeChannels, then routes to whatever
            // ChannelSelector picks for the session's preferred channel; if nothing is picked,
            // nothing is routed.
            menu?.channels?.getEnabledChannels(agentSettings)?.let { channels ->
                if (view.isActive && !view.isWithinLimit(sensitivity) && sensitivityEnabled) {
                    substituteVoipCall(channels)
                }
                val showChannel = ChannelSelector.selectChannel(channels, ujetContext.preferredChannel)
                showChannel?.let {
                    routeToChannel(it)
                }
            }
        }
    }

    fun displayWaitingTimeAndRoute() {
        if (view.isActive) {
            view.setProgress(-1)
            view.setVisibility(-1)
        }

        val menuId = menu?.id
        val languageCode = localRepository.userPreferredLanguage
        Logger2.debug("displayWaitingTime menu id [%d] for language [%s]", menuId, languageCode)
        // Wait times are requested even for a null menu, using Int.MIN_VALUE as the id.
        apiManager.getWaitTimes(menuId ?: Int.MIN_VALUE, WaitTimeCallback(this), languageCode)

        // The after-hours check runs only when the menu has an enabled channel and an enabled
        // after-hours message; otherwise only the menu path title is loaded.
        val channelEnabledStatus = menu?.channels?.hasEnabledChannel() ?: false
        val isMessageAvailable = menu?.getAfterHoursMenuSetting()?.message?.isEnabled ?: false
        if (channelEnabledStatus && isMessageAvailable) {
            // Used by both branches below, whether settings are cached or fetched.
            val afterHoursAvailable = object: TaskCallback<CompanySettings> {
                override fun onTaskFailure() {
                    loadMenuPath()
                }

                override fun onTaskSuccess(result: CompanySettings) {
                    val companySettings = result

                    // Missing after-hours settings count as disabled.
                    val afterHoursEnabled: Boolean = companySettings?.afterHoursSetting?.isEnabled ?: false

                    if (afterHoursEnabled) {
                        val message = menu?.afterHoursMenuSetting?.message
                        val isCustom = message?.isCustomized ?: false
                        // isCustom is true only when message is non-null, so the !! below cannot
                        // throw.
                        if (isCustom) {
                            if (view.isActive) {
                                view.showText(message!!.header, message.text)
                            }
                        } else {
                            // this@ChannelMenuPresenter is needed because a plain this here is the
                            // anonymous callback.
                            useCaseHandler.executeOnResultPool(
                                getAudibleMessages,
                                ConnectUseCase.ConnectRequest(false),
                                SessionResponseCallback(this@ChannelMenuPresenter)
                            )
                        }
                    } else {
                        loadMenuPath()
                    }
                }
            }
            // Cached settings are used synchronously; otherwise company data is loaded and
            // ResponseCallback3 is given this callback.
            agentSettings?.let { afterHoursAvailable.onTaskSuccess(it) } ?: run {
                val params = LoginInteractor.LoadRequest(true)
                useCaseHandler.executeOnResultPool(getCompany, params, ResponseCallback3(this, afterHoursAvailable))
            }
        } else {
            loadMenuPath()
        }
    }

    /**
     * Opens the channel screen on the view without channelRouter; an inactive view does nothing
     * and leaves routedToChannel unchanged.
     */
    fun showChannel(channelToShow: ChannelType?) {
        if (view.isActive) {
            view.showItem(channelToShow)
            routedToChannel = true
        }
    }

    override fun onResult(requestKey: String, result: Bundle) {
        view.openScreen(requestKey, result)
    }

    /**
     * Changes the list in place, using the last VoIP and last PSTN channel found.
     */
    fun substituteVoipCall(list: MutableList<Channel>) {
        var voipCallChannel: VoiceCallMenuChannel2? = null
        var pstnCallChannel: VoiceCallMenuChannel? = null
        for (channel in list) {
            if (channel is VoiceCallMenuChannel2) {
                voipCallChannel = channel
            }
            if (channel is VoiceCallMenuChannel) {
                pstnCallChannel = channel
            }
        }

        // A list without a VoIP channel is left untouched.
        if (voipCallChannel == null) return

        voipCallChannel.isEnabled = false
        list.remove(voipCallChannel)
        // The removed VoIP channel is replaced by enabling the existing PSTN channel, or, if there
        // is none, by a new one built from the VoIP channel.
        if (pstnCallChannel == null) {
            list.add(
                VoiceCallMenuChannel(
                    voipCallChannel
                )
            )
        } else {
            pstnCallChannel.isEnabled = true
        }
        Logger2.info("VoIP call is substituted because of bad network")
    }

    fun routeChannels(list: ArrayList<Channel>) {

        // Substitution needs an active view, a failed isWithinLimit check and sensitivityEnabled.
        if (view.isActive && !view.isWithinLimit(sensitivity) && sensitivityEnabled) {
            substituteVoipCall(list)
        }
        view.showList(list, forceUpdated, fromFallback)

        // chosenChannel takes the type of the last enabled channel: a lone enabled EmailChannel
        // gives ChannelEmail, but a lone disabled channel keeps the previous value.
        for (channel in list) {
            if (channel.isEnabled) {
                chosenChannel = when (channel) {
                    is EmailChannel -> ChannelEmail
                    is LiveChannel -> ChannelChat
                    is VoiceCallMenuChannel2 -> ChannelCall
                    is VoiceCallMenuChannel -> ChannelPstnCall
                    is VoiceCallKeyChannel -> ChannelScheduleCall
                    is VoicemailChannel -> ChannelVoiceMail
                    is ExternalDeflectionLinks -> ChannelExternalDeflectionLinks
                    else -> ChannelNone
                }
            }
        }
        if (list.size > 1) chosenChannel = ChannelNone

        // Single-channel shortcut; skipped when showSingleChannelEnabled is set.
        if (list.size == 1) {
            val channel = list[0]
            // With a session token and not from fallback, known types open through showChannel;
            // other types go through routeToChannel.
            if (ujetContext.sessionToken != null && !fromFallback) {
                if (!configuration.showSingleChannelEnabled) {
                    if (channel is ExternalDeflectionLinks) {
                        val deflectionLinks = channel.links
                        // A deflection channel with zero or several links falls through to the
                        // wait-time flow.
                        if (deflectionLinks?.size == 1) {
                            showChannel(ChannelExternalDeflectionLinks)
                            return
                        }
                    } else {
                        when (channel) {
                            is VoiceCallMenuChannel2 -> {
                                showChannel(ChannelCall)
                                return
                            }
                            is LiveChannel -> {
                                showChannel(ChannelChat)
                                return
                            }
                            is EmailChannel -> {
                                showChannel(ChannelEmail)
                                return
                            }
                            is VoiceCallMenuChannel -> {
                                showChannel(ChannelPstnCall)
                                return
                            }
                            is VoicemailChannel -> {
                                showChannel(ChannelVoiceMail)
                                return
                            }
                            is VoiceCallKeyChannel -> {
                                showChannel(ChannelScheduleCall)
                                return
                            }
                            else -> {
                                routeToChannel(channel)
                                return
                            }
                        }
                    }
                }
            } else {
                // Without a session token, or from fallback, the lone channel is routed through
                // channelRouter.
                if (!configuration.showSingleChannelEnabled) {
                    if (channel is ExternalDeflectionLinks) {
                        val deflectionLinks = channel.links
                        if (deflectionLinks != null && deflectionLinks.size == 1) {
                            routeToChannel(channel)
                            return
                        }
                    } else {
                        // Substitution above needs sensitivityEnabled; with it off, a failed
                        // isWithinLimit check on a VoIP channel resets the view instead of
                        // routing.
                        if (channel is VoiceCallMenuChannel2 && !sensitivityEnabled && view.isActive) {
                            if (!view.isWithinLimit(sensitivity)) {
                                view.resetView()
                                return
                            }
                        }
                        routeToChannel(channel)
                        return
                    }
                }
            }
        }

        // Reached for several channels, no channels, or any single-channel case not handled above.
        displayWaitingTimeAndRoute()
    }

    fun routeToChannel(channel: Channel) {
        // True only when the menu has exactly one enabled channel and showSingleChannelEnabled is
        // off; elvis binds tighter than ==, so a null list counts as size 0.
        hasSingleChannel = if (menu != null) menu?.channels?.getEnabledChannels(agentSettings)?.size ?: 0 == 1 && !configuration.showSingleChannelEnabled else false

        val primaryChannelId = menu?.primaryChannelId
        if (!primaryChannelId.isNullOrEmpty()) {
            primaryChannelId == "record_ask_user"
        }
        // Nothing is routed while menu is null.
        menu?.let { channelRouter.handleChannel(it, channel, agentSettings) }
    }
}
