/*
 * Drives a menu screen: it loads the menu tree, shows child menus in a picker and, once a menu is
 * chosen, follows a redirect, hands a leaf's channels to the channel router or opens a nested menu
 * screen. Most selection paths first save the chosen menu id through runAfterSave and continue in
 * its callback, whether the save succeeds or fails. Deflection hops are reported through the
 * RedirectionTracker before routing. Picker and title updates cast the view to MenuFragment and
 * touch its widgets, so they are guarded by view.isActive(). When the router reports completion,
 * refresh() reloads everything.
 */
package co.lorbemex.android

import android.app.Activity
import android.os.Bundle
import android.view.View
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.ui.picker.PickerSettings
import co.lorbemex.android.ui.style.UjetViewStyler
import java.util.ArrayList
import java.util.Locale

/**
 * Presenter for one menu screen; a menuId of 0 loads the top-level menu list, and any other value
 * loads that single menu.
 */
class MenuPresenter2(
        val configuration: UjetConfig,
        val ujetContext: SessionStore,
        val localRepository: LocalRepository,
        val view: MenuView,
        val menuId: Int,
        val skipSplash: Boolean,
        var isFirstLoad: Boolean,
        val useCaseHandler: UseCaseExecutor,
        val getCompany: LoginInteractor,
        val getMenu: MenuLoader,
        val getMenus: MenuLoadTask,
        val getSelectedMenu: MenuCommandHandler,
        val saveSelectedMenu: StoreValueHandler,
        val getAudibleMessages: ConnectUseCase,
        val deflectedEventManager: RedirectionTracker,
        val channelRouter: ChannelRouter
) : ChannelRouter.ChannelRouterListener {
    /**
     * Its name is shown in the action bar by updateTitle; while null, the view sets its own
     * toolbar title.
     */
    var currentMenu: Menu? = null
    /**
     * Null means not loaded yet, so loadMenus starts a request instead of showing the picker; an
     * empty array shows the disabled alert.
     */
    var childMenus: Array<Menu>? = null
    /**
     * Picker start positions: showPicker uses cachedIndex when asked for the cached position,
     * otherwise defaultIndex.
     */
    var defaultIndex = 0
    var cachedIndex = 0
    /**
     * Passed unchanged to getEnabledChannels and handleChannel to filter each menu's channels.
     */
    var channelFilter: CompanySettings? = null
    var hasSkippedSplash = false
    /**
     * When true and the view reports VoIP unavailable, the VOIP-2 entry in a channel list is
     * swapped for VOIP before routing.
     */
    var allowVoipSubstitution = false
    /**
     * Only used as the argument to view.isVoipAvailable when deciding on VoIP substitution.
     */
    var deflectionThreshold = 0.85

    /**
     * Called by the channel router when it finishes; reloads company, selected menu and menus.
     */
    override fun onComplete() {
        refresh()
    }

    /**
     * Saves the chosen menu id, then in the save callback reports any deflections and routes: a
     * redirect first, else a leaf's enabled channels, else a new MenuFragment for this menu.
     */
    fun selectMenu(menu: Menu) {
        this.runAfterSave(menu) {
            // The save finishes asynchronously, so the screen may be gone by then; nothing is
            // reported or routed in that case.
            if (!view.isActive()) {
                return@runAfterSave
            }

            checkSingleChannel(menu)
            recordAskUser(menu.primaryChannelId)

            val deflectionInfos = menu.deflectionToQueueSettings

            if (deflectionInfos != null && deflectionInfos.isNotEmpty()) {
                // Target menu id of each deflection sits at the next index: the next deflection's
                // menu id, or the selected menu id for the last deflection.
                val idChainForEvent = IntArray(deflectionInfos.size + 1)
                // With deflections to menus 5 and 7 and selected menu 9, the array is [5, 7, 9],
                // so deflection 0 is reported as 5 to 7 and deflection 1 as 7 to 9.
                val lastIndex = idChainForEvent.size - 1
                for (i in idChainForEvent.indices) {
                    idChainForEvent[i] = if (i == lastIndex) {
                        menu.id
                    } else if (i < deflectionInfos.size) {
                        deflectionInfos[i].menuId
                    } else {
                        0
                    }
                }

                // Informing event to server
                for (i in deflectionInfos.indices) {
                    val deflectionInfo = deflectionInfos[i]
                    val deflectionType = deflectionInfo.deflectionType
                    val toMenuId = deflectionInfo.menuId
                    // subscribe() runs on every pass before channelId is read; an event goes out
                    // only when channelId is non-null.
                    deflectedEventManager.subscribe()
                    deflectedEventManager.channelId?.let {
                        // Both ids must be positive; a zero in the chain skips just that event and
                        // the loop continues.
                        if (toMenuId > 0 && idChainForEvent[i + 1] > 0) {
                            val conversationId = it
                            val event = AnalyticsEvent.deflectedToQueue(
                                    conversationId, toMenuId, idChainForEvent[i + 1], deflectionType)
                            val events = DeflectedEventsPayload.of(event)
                            val request = DeflectEventAction.DeflectEventRequest(events)
                            deflectedEventManager.sendEvent(request)
                        }
                    }
                }
            }

            // A redirect takes priority even when the menu is also a leaf.
            if (menu.redirect != null) {
                channelRouter.handleRedirection(menu, menu.redirect!!)
            } else if (menu.isLeaf) {
                val channels = menu.channels.getEnabledChannels(channelFilter)
                // A single enabled channel goes through routeMenu as a non-user action, which can
                // route at once without asking.
                if (channels.size == 1) {
                    routeMenu(menu, false)
                } else {
                    // Substitution changes the channels list in place, so the preferred channel
                    // below is picked from the substituted list.
                    if (view.isActive() && !view.isVoipAvailable(deflectionThreshold) && allowVoipSubstitution) {
                        substituteVoipChannel(channels)
                    }

                    // A channel matching the session's preferred channel goes straight to the
                    // router; with no match the view opens its channel chooser.
                    val preferredChannel = ChannelSelector.selectChannel(channels,
                            ujetContext.preferredChannel)
                    if (preferredChannel != null) {
                        recordAskUser(menu.primaryChannelId)
                        channelRouter.handleChannel(menu, preferredChannel, channelFilter)
                    } else {
                        view.openChannel()
                    }
                }
            } else {
                // A non-leaf menu opens a fresh MenuFragment for its id, tagged for example
                // MenuFragment_12; Locale.ENGLISH keeps the digits ASCII whatever the device
                // locale.
                val menuId = menu.id
                val fragment = MenuFragment()
                val bundle = Bundle()
                bundle.putInt("menu_id", menuId)
                fragment.setArguments(bundle)
                FragmentUtils.replaceFragment(
                        view as MenuFragment,
                        fragment,
                        String.format(Locale.ENGLISH, "MenuFragment_%d", menuId))
            }
        }
    }

    /**
     * Routes a menu's enabled channels without saving the selection itself; with no enabled
     * channels it does nothing.
     */
    fun routeMenu(menu: Menu, isUserAction: Boolean) {
        val channels = menu.channels.getEnabledChannels(channelFilter)
        if (channels.isEmpty()) {
            return
        }

        if (view.isActive() && !view.isVoipAvailable(deflectionThreshold) && allowVoipSubstitution) {
            substituteVoipChannel(channels)
        }

        val firstChannel = channels.first()
        // For an external-links channel, no links does nothing, several links open the channel
        // chooser, and exactly one falls through to handleMenuChannel.
        if (firstChannel is ExternalDeflectionLinks) {
            val links = firstChannel.links
            if (links == null || links.isEmpty()) {
                return
            } else if (links.size != 1) {
                view.openChannel()
                return
            }
        }

        handleMenuChannel(menu, isUserAction)
    }

    fun checkSingleChannel(menu: Menu?) {
        if (menu == null) {
            return
        }

        val channels = menu.channels ?: return
        val enabledChannels = channels.getEnabledChannels(channelFilter)
        if (enabledChannels?.size == 1) {
            val isAAEnabled = configuration.showSingleChannelEnabled
        }
    }

    /**
     * Starts background loads for the company and the saved selected menu, then shows or loads the
     * menus; nothing runs while the view is inactive.
     */
    fun refresh() {
        if (!view.isActive()) {
            return
        }

        // Load company in background
        useCaseHandler.executeOnResultPool(getCompany, LoginInteractor.LoadRequest(true, 0), CompanyResponseHandler(this))

        // Load selected menu id and set menu if necessary.
        useCaseHandler.executeOnResultPool(getSelectedMenu, MenuCommandHandler.MenuIdPayload(ujetContext.sessionToken), ConversationCallback(this))

        loadMenus()

        // The splash-skip company load runs only when the stored skip_splash flag and the
        // constructor's skipSplash are both true and hasSkippedSplash is still false.
        if (ujetContext.prefs.getBoolean("skip_splash", false)
                && skipSplash
                && !hasSkippedSplash) {
            useCaseHandler.executeWithCallback(getCompany, LoginInteractor.LoadRequest(true), CompanyLoadCallback(this))
        }

        // Audible messages load only on the first refresh; the flag is cleared right after
        // starting so later refreshes skip it.
        if (isFirstLoad) {
            useCaseHandler.execute(getAudibleMessages, ConnectUseCase.ConnectRequest(true))
            isFirstLoad = false
        }
    }

    /**
     * Swaps the first VoiceCallMenuChannel2 for a VOIP channel: the first existing
     * VoiceCallMenuChannel is re-enabled, or one built from the VOIP-2 channel is appended.
     * Without a VOIP-2 entry the list is left unchanged.
     */
    fun substituteVoipChannel(channels: MutableList<Channel>) {
        val voipChannels1 = ArrayList<VoiceCallMenuChannel2>()
        for (channel in channels) {
            if (channel is VoiceCallMenuChannel2) {
                voipChannels1.add(channel)
            }
        }
        val voip2Channel = voipChannels1.firstOrNull() ?: return

        val voipChannels = ArrayList<VoiceCallMenuChannel>()
        for (channel in channels) {
            if (channel is VoiceCallMenuChannel) {
                voipChannels.add(channel)
            }
        }
        val voipChannel = voipChannels.firstOrNull()

        // Disable VOIP-2 and substitute it with VOIP
        voip2Channel.isEnabled = false
        channels.remove(voip2Channel)

        if (voipChannel == null) {
            // The substitute is appended at the end, so [A, VOIP2, B] becomes [A, B, VOIP].
            channels.add(VoiceCallMenuChannel(voip2Channel))
        } else {
            voipChannel.isEnabled = true
        }

        Logger2.info("VoIP call is substituted because of bad network")
    }

    /**
     * A null or empty child list shows the disabled alert instead of the picker.
     */
    fun showMenus(showCacheIndex: Boolean) {
        if ((childMenus?.size ?: 0) == 0) {
            view.showMenuDisabledAlert()
            return
        }

        val childMenus = this.childMenus ?: return
        // After the picker is filled, the Next button is enabled and its loading indicator hidden,
        // undoing the loading state set by loadMenus.
        showPicker(childMenus, showCacheIndex)
        if (view.isActive()) {
            val title = view as MenuFragment
            title.mNextButton!!.setEnabled(true)
            title.mNextButton!!.setIndicatorVisible(false)
        }
    }

    /**
     * Picker items are the menu names in array order, so a picker index maps directly to an index
     * in menus.
     */
    fun showPicker(menus: Array<Menu>, showCachedIndex: Boolean) {
        if (view.isActive()) {
            // With cachedIndex 2 and defaultIndex 0, a cached show starts on the third menu, a
            // fresh one on the first.
            val activeMenuIndex = if (showCachedIndex) cachedIndex else defaultIndex

            val menuTextValues = ArrayList<TextValue>(menus.size)
            for (menu in menus) {
                val value = menu.name
                menu.isLeaf
                menuTextValues.add(TextValue(value))
            }

            val menuView = view as MenuFragment

            val items = mutableListOf<String>()
            menuTextValues.forEach {
                items.add(it.value)
            }

            val settings = PickerSettings.Builder()
                    .withBackgroundColor(menuView.ujetStyle.pickerBackgroundColor)
                    .withItems(items, activeMenuIndex)
                    .build()
            menuView.mPicker!!.setSettings(settings, menuView.mNextButton)
            UjetViewStyler.stylePickerView(menuView.ujetStyle, menuView.mPicker!!)
            menuView.mPicker!!.setVisibility(View.VISIBLE)
            menuView.mStateText!!.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Finishes the host activity for a MenuFragment result with request code 1000 and result code
     * RESULT_OK or 0 (RESULT_CANCELED); getInt returns 0 for a missing key, so a result without
     * result_code also finishes.
     */
    override fun onResult(requestKey: String, result: Bundle) {
        val menuView = view as MenuFragment
        if ("MenuFragment" == requestKey) {
            val requestCode = result.getInt("request_code")
            val resultCode = result.getInt("result_code")
            if (requestCode == 1000) {
                if (resultCode == Activity.RESULT_OK
                        || resultCode == 0) {
                    // Reaches the fragment through its presenter's view and finishes the activity
                    // only when it exists and the fragment is still active.
                    val fragment = menuView.mPresenter.view as MenuFragment
                    val act = fragment.activity
                    if (act != null) {
                        if (fragment.isActive()) {
                            act.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Callers must ensure at least one enabled channel, as routeMenu does, because channels[0] is
     * read. A user action saves first; with a preferred channel, or with showSingleChannelEnabled
     * off, the first enabled channel goes to the router, otherwise the back stack is popped and
     * the chooser opens. A non-user action makes the same choice at once without saving.
     */
    fun handleMenuChannel(menu: Menu, isUserAction: Boolean) {
        val channels = menu.channels.getEnabledChannels(channelFilter)

        val settings = ujetContext.preferredChannel
        val preferredChannel = ChannelSelector.selectChannel(channels, settings)

        if (isUserAction) {
            if (preferredChannel != null) {
                this.runAfterSave(menu) {
                    val isLastOrOnlyMenu = menu.isLeaf
                    checkSingleChannel(menu)
                    recordAskUser(menu.primaryChannelId)
                    channelRouter.handleChannel(menu, channels[0], channelFilter)
                }
            } else {
                if (configuration.showSingleChannelEnabled) {
                    this.runAfterSave(menu) {
                        if (view.isActive()) {
                            (view as MenuFragment).parentFragmentManager.popBackStack()
                            view.openChannel()
                        }
                    }
                } else {
                    this.runAfterSave(menu) {
                        val isLastOrOnlyMenu = menu.isLeaf
                        checkSingleChannel(menu)
                        recordAskUser(menu.primaryChannelId)
                        channelRouter.handleChannel(menu, channels[0], channelFilter)
                    }
                }
            }
        } else {
            if (preferredChannel != null
                    || !configuration.showSingleChannelEnabled) {
                checkSingleChannel(menu)
                recordAskUser(menu.primaryChannelId)
                channelRouter.handleChannel(menu, channels[0], channelFilter)
            } else {
                view.openChannel()
            }
        }
    }

    /**
     * Shows cached child menus if present; otherwise puts the view in a loading state and requests
     * all menus when menuId is 0, or just that menu otherwise, with callbacks that hold this
     * presenter.
     */
    fun loadMenus() {
        if (childMenus != null) {
            showMenus(true)
            updateTitle()
        } else {
            if (view.isActive()) {
                val menuView = view as MenuFragment
                menuView.mNextButton!!.setEnabled(false)
                menuView.mNextButton!!.setIndicatorVisible(true)
                val loadMsg = R.string.ujet_common_loading
                // The picker is hidden and the loading text shown; showPicker reverses both once
                // menus are shown.
                menuView.mPicker!!.setVisibility(View.INVISIBLE)
                menuView.mStateText!!.setText(loadMsg)
                menuView.mStateText!!.setVisibility(View.VISIBLE)
            }

            val sessionToken = ujetContext.sessionToken
            if (menuId == 0) {
                useCaseHandler.executeOnResultPool(getMenus, MenuLoadTask.MenuLoadParams(false, sessionToken, true), MenuLoadCallback4(this))
                // The title is set right away only for the top-level list request.
                updateTitle()
            } else {
                useCaseHandler.executeOnResultPool(getMenu, MenuLoader.MenuRequest(menuId, sessionToken, false), MenuUpdateCallback(this))
            }
        }
    }

    fun recordAskUser(primaryChannelId: String?) {
        if (primaryChannelId != null && !primaryChannelId.isBlank()) {
            val isRecordAskUser = "record_ask_user" == primaryChannelId
        }
    }

    /**
     * Puts the current menu's name in the host's support action bar; a null activity leaves it
     * unchanged, and since the cast is a plain as, a non-null activity must implement
     * ActionBarHost.
     */
    fun updateTitle() {
        if (!view.isActive()) {
            return
        }
        if (currentMenu != null) {
            val title = currentMenu!!.name
            val actionBarHost = (view as MenuFragment).activity as ActionBarHost?
            if (actionBarHost != null) {
                val supportActionBar = actionBarHost.supportActionBar
                supportActionBar?.title = title
            }
        } else {
            view.setupToolbarTitle()
        }
    }

    /**
     * Handles a Next tap on the picker. Redirects and multi-channel leaves are saved before
     * routing, a single-channel leaf goes through routeMenu as a user action, and a non-leaf
     * replaces the picker contents with its children in the same screen.
     */
    fun onMenuSelected(menu: Menu) {
        if (menu.redirect != null) {
            this.runAfterSave(menu) {
                if (view.isActive()) {
                    (view as MenuFragment).parentFragmentManager.popBackStack()
                }
                channelRouter.handleRedirection(menu, menu.redirect!!)
            }
        } else if (menu.isLeaf) {
            val enabledChannels = menu.channels.getEnabledChannels(channelFilter)
            // A leaf with no enabled channels is reported as unavailable, and nothing is saved.
            if (enabledChannels.size == 0) {
                if (view.isActive()) {
                    view.showMenuDisabledAlert()
                }
            } else if (enabledChannels.size == 1) {
                routeMenu(menu, true)
            } else {
                // Save and route menu selections
                this.runAfterSave(menu) {
                    if (view.isActive()) {
                        // Substitution is only considered while the view is still active when the
                        // save callback runs.
                        if (!view.isVoipAvailable(deflectionThreshold) && allowVoipSubstitution) {
                            substituteVoipChannel(enabledChannels)
                        }
                    }

                    val preferredChannel = ChannelSelector.selectChannel(
                            enabledChannels, ujetContext.preferredChannel)
                    if (preferredChannel != null) {
                        recordAskUser(menu.primaryChannelId)
                        channelRouter.handleChannel(menu, preferredChannel, channelFilter)
                    } else if (view.isActive()) {
                        (view as MenuFragment).parentFragmentManager.popBackStack()
                        view.openChannel()
                    }
                }
            }
        } else {
            // Show the child menus in the picker
            childMenus = menu.children
            showMenus(false)
        }
    }

    /**
     * Stores the menu id for the session and continues with runnable from the result callback, so
     * the next step always follows the save attempt.
     */
    fun runAfterSave(menu: Menu, runnable: Runnable) {
        useCaseHandler.executeOnResultPool(saveSelectedMenu,
                                           StoreValueHandler.StoreValueRequest(
                                                   menu.id,
                                                   ujetContext.sessionToken),
                                           RunnableResponseListener(runnable))
    }

    /**
     * Ignores the save outcome: onSuccess and onError both just run the runnable, so routing never
     * depends on the save succeeding.
     */
    class RunnableResponseListener(private val runnable: Runnable) : UseCase2.Callback<StoreValueHandler.StoreValueResult> {
        override fun onSuccess(response: StoreValueHandler.StoreValueResult) {
            runnable.run()
        }

        override fun onError() {
            runnable.run()
        }
    }

    // [support-core] Next pressed with no menu under the picker: the menu is reported unavailable.
    fun onInvalidSelection() {
        if (view.isActive()) {
            view.showMenuDisabledAlert()
        }
    }
}
