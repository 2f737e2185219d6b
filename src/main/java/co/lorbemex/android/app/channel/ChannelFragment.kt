/*
 * Shows the support channel menu: a list of contact channels such as chat, email, calls, voicemail
 * and external links, each drawn as a styled, clickable row. onCreate builds a ChannelRouter and a
 * ChannelMenuPresenter and starts the router. The presenter then drives the screen through the
 * view callbacks here, such as showList, showText, setProgress and the dialog methods. Rows go
 * into the channels_container layout, and tapping a row hands the channel back to
 * presenter.routeToChannel. The alert dialogs report back through openScreen. onPause, onResume
 * and onDestroy forward to the router, so presenter must be assigned before any of them run.
 */
package co.lorbemex.android.app.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IntRange
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.UjetActivityView
import co.lorbemex.android.ChannelMenuPresenter
import co.lorbemex.android.ChannelRouter
import co.lorbemex.android.ConnectUseCase
import co.lorbemex.android.SessionManager
import co.lorbemex.android.EventListener2
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.LoadingStateFragment
import co.lorbemex.android.LocaleUtil
import co.lorbemex.android.MenuLoadTask
import co.lorbemex.android.Quadruple
import co.lorbemex.android.R
import co.lorbemex.android.StoreValueHandler
import co.lorbemex.android.TextLinker
import co.lorbemex.android.TextSpanFormatter
import co.lorbemex.android.TimeFormatter
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.Validators
import co.lorbemex.android.ChannelType
import co.lorbemex.android.EmailChannel
import co.lorbemex.android.VoiceCallMenuChannel2
import co.lorbemex.android.LiveChannel
import co.lorbemex.android.VoiceCallKeyChannel
import co.lorbemex.android.VoiceCallMenuChannel
import co.lorbemex.android.VoicemailChannel
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.commons.domain.ExternalDeflectionLink
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.util.DesignUtil
import co.lorbemex.android.ui.style.UjetViewStyler
import java.util.Locale

class ChannelFragment @Keep constructor() : UjetBaseFragment(), UjetActivityView, EventListener2 {

    /**
     * Assigned only in onCreate, and only when an activity is attached. Every callback that reads
     * it relies on that assignment having happened.
     */
    lateinit var presenter: ChannelMenuPresenter

    /**
     * Held from onCreateView until onDestroyView, so calls made while no view exists quietly do
     * nothing through the safe calls.
     */
    var titleView: TextView? = null

    var descriptionView: TextView? = null

    /**
     * In a right-to-left locale, reverses the segments of a " / " separated path so it reads in
     * the right order. For example, "Support / Billing / Refund" becomes "Refund / Billing /
     * Support". A null path stays null, and with no context the path comes back unchanged.
     */
    override fun getLocalized(path: String?): String? {
        val context = context ?: return path

        val locale = LocaleUtil.getCurrentLocale(context)
        val direction = TextUtils.getLayoutDirectionFromLocale(locale)
        return if (direction == View.LAYOUT_DIRECTION_RTL) {
            path?.split(" / ")?.reversed()?.joinToString(" / ")
        } else {
            path
        }
    }

    /**
     * Handles results from the AlertDialogFragment instances shown with key "ChannelFragment".
     * showSpinner and resetView both use request code 1000, so confirming either dialog with
     * RESULT_OK closes the activity, provided the fragment is still attached.
     */
    override fun openScreen(requestKey: String, result: Bundle) {
        if ("ChannelFragment" == requestKey) {
            val requestCode = result.getInt("request_code")
            val resultCode = result.getInt("result_code")
            if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                if (presenter.view.isActive()) {
                    presenter.view.finish()
                }
            }
        }
    }

    /**
     * Shows the menu-disabled message as a dialog, but only when the fragment is attached. The
     * request code and key match what openScreen checks for.
     */
    override fun showSpinner() {
        val message = getString(R.string.ujet_menu_disabled)
        if (isAdded) {
            AlertDialogFragment.AlertDialogFactory
                    .newInstance(1000, "ChannelFragment", message, true)
                    .show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    fun getWaitingTimeText(waitingTime: Int): String {
        val waitingTimeLabel: String = if (waitingTime >= 0) {
            val activity = activity ?: return ""
            val formatedTime = TimeFormatter.formatDuration(waitingTime, activity)
            getString(R.string.ujet_channel_menu_waiting_time, formatedTime)
        } else {
            getString(R.string.ujet_channel_menu_waiting_time, "")
        }
        return HtmlCompat.fromHtml(waitingTimeLabel, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    /**
     * Closes the host activity only when there is one and the fragment is still added. The exit
     * menu item and openScreen both end up here.
     */
    override fun finish() {
        val activity: Activity = activity ?: return
        if (!isAdded) {
            return
        }

        activity.finish()
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * Updates the waiting-time text of the instant call row, found by its id
     * ujet_channel_instant_call. If any view in the lookup chain is missing, it returns without
     * doing anything.
     */
    override fun setProgress(@IntRange(from = -1) waitingTime: Int) {
        // The instant call row shows the connectivity error instead of a waiting time
        if (presenter.sensitivityEnabled && presenter.view.isActive() && !presenter.view.isWithinLimit(presenter.sensitivity)) {
            return
        }

        val rootView = view ?: return
        val channelsContainer = rootView.findViewById<View>(R.id.channels_container) ?: return
        val liveChannel = channelsContainer.findViewById<View>(R.id.ujet_channel_instant_call) ?: return
        val descriptionView = liveChannel.findViewById<TextView>(R.id.channel_description) ?: return

        descriptionView.text = getWaitingTimeText(waitingTime)
    }

    /**
     * Restarts the host activity with the same intent. The intent is read before finish() so it
     * can be relaunched afterwards.
     */
    override fun hideSpinner() {
        val activity: Activity = activity ?: return
        if (!isAdded) {
            return
        }

        val intent: Intent = activity.intent
        activity.finish()
        startActivity(intent)
    }

    /**
     * Same lookup and update as setProgress, but for the chat row (ujet_channel_chat), and without
     * the sensitivity check.
     */
    override fun setVisibility(@IntRange(from = -1) waitingTime: Int) {
        val rootView = view ?: return
        val channelsContainer = rootView.findViewById<View>(R.id.channels_container) ?: return
        val liveChannel = channelsContainer.findViewById<View>(R.id.ujet_channel_chat) ?: return
        val descriptionView = liveChannel.findViewById<TextView>(R.id.channel_description) ?: return

        descriptionView.text = getWaitingTimeText(waitingTime)
    }

    /**
     * Builds the router first and then the presenter, because the presenter takes the router as
     * its last argument. The router is started only after the presenter exists, because start
     * receives the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no activity, this returns before presenter is assigned.
        val appContext: Context = activity?.applicationContext ?: return

        // Reads the fetch_menu_details argument. A missing argument or missing arguments bundle
        // both count as false.
        val fetchMenu = arguments?.getBoolean("fetch_menu_details", false) ?: false
        val router = ChannelRouter(
                this,
                activity,
                SessionManager.configuration,
                ujetContext,
                LocalRepository.getInstance(appContext, SessionManager.configuration),
                SessionManager.getMediaRepository(appContext),
                SessionManager.createSessionStore(appContext),
                apiManager,
                SessionManager.useCaseHandler,
                SessionManager.createChatRepository(appContext),
                SessionManager.createCallRepository(appContext),
                SessionManager.createTicketRepository(appContext),
                SessionManager.createSyncTask(appContext),
                SessionManager.createCallManager(appContext)
        )
        presenter = ChannelMenuPresenter(
                SessionManager.configuration,
                ujetContext,
                LocalRepository.getInstance(appContext, SessionManager.configuration),
                apiManager,
                this,
                SessionManager.useCaseHandler,
                SessionManager.createSessionStore(appContext),
                SessionManager.createChatRepository(appContext),
                SessionManager.createCallRepository(appContext),
                SessionManager.createTicketRepository(appContext),
                ConnectUseCase(SessionManager.createUserProfile(appContext),
                        SessionManager.createUserRepository(appContext)),
                StoreValueHandler(SessionManager.createSettingsManager(appContext)),
                this,
                fetchMenu,
                router
        )

        presenter.channelRouter.start(presenter)
    }

    /**
     * Clears the menu first so that the exit item is the only entry, whatever the host activity
     * added before.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    /**
     * Inflates the channel screen, styles the background and the two header texts, and fills in
     * the default title and description. showText or showNamedItem may replace those texts later.
     * The header views are stored in fields so those methods can reach them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.ujet_fragment_channels, container, false)
        UjetViewStyler.styleFragmentBackground(ujetStyle, view)

        titleView = view.findViewById<TextView>(R.id.title_view)
        titleView?.run {
            UjetViewStyler.overrideTypeface(ujetStyle, this)
            UjetViewStyler.stylePrimaryText(ujetStyle, this)
            text = getString(R.string.ujet_channel_title)
        }

        descriptionView = view.findViewById<TextView>(R.id.description)
        descriptionView?.run {
            UjetViewStyler.overrideTypeface(ujetStyle, this)
            UjetViewStyler.styleSecondaryText(ujetStyle, this)
            setText(R.string.ujet_channel_description)
        }

        setHasOptionsMenu(true)
        return view
    }

    /**
     * Stops the router before the fragment's own teardown runs.
     */
    override fun onDestroy() {
        presenter.channelRouter.stop()
        super.onDestroy()
    }

    /**
     * Drops the header view references so the destroyed view hierarchy is not kept alive while the
     * fragment instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        titleView = null
        descriptionView = null
    }

    /**
     * The exit item closes the activity through finish(). Any other item goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        presenter.channelRouter.onPause()
    }

    /**
     * When the host implements ActionBarHost, sets the action bar title to the support string in
     * upper case and turns on the up arrow. After that, the router is told to handle the back
     * press.
     */
    override fun onResume() {
        super.onResume()

        activity?.let {
            if (isAdded) {
                val appCompatActivity = it as? ActionBarHost
                appCompatActivity?.supportActionBar?.run {
                    title = getString(R.string.ujet_common_support).uppercase(Locale.getDefault())
                    setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        presenter.channelRouter.handleBackPress()
    }

    /**
     * Shows the insufficient-connectivity message using the same request code 1000 and key as
     * showSpinner. Confirming it with OK therefore also closes the activity through openScreen.
     */
    override fun resetView() {
        val message: String = getString(R.string.ujet_error_insufficient_data_connectivity)
        if (isAdded) {
            AlertDialogFragment.AlertDialogFactory
                    .newInstance(1000, "ChannelFragment", message, true)
                    .show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    /**
     * Builds a rounded state-list background for a row. In the normal state, a disabled row uses
     * the disabled channel color for both fill and border. An enabled row uses the picker
     * background fill with the channel border color. The focused state always uses the primary
     * color fill with the channel border. The stroke width and corner radius come from the
     * dimension resource and ujetStyle.
     */
    fun createChannelBackground(disabled: Boolean): StateListDrawable {
        val borderWidth: Int = resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
        val radius: Float = ujetStyle.buttonRadius
        val normalFillColor: Int
        val normalBorderColor: Int
        if (disabled) {
            normalFillColor = ujetStyle.disabledChannelViewColor
            normalBorderColor = ujetStyle.disabledChannelViewColor
        } else {
            normalFillColor = ujetStyle.pickerBackgroundColor
            normalBorderColor = ujetStyle.channelBorderColor
        }
        val normalDrawable: Drawable = DesignUtil.createRoundedRectangleDrawable(
                normalFillColor,
                normalBorderColor,
                borderWidth,
                radius
        )
        val focusedDrawable: Drawable = DesignUtil.createRoundedRectangleDrawable(
                ujetStyle.colorPrimary,
                ujetStyle.channelBorderColor,
                borderWidth,
                radius
        )
        return DesignUtil.getStateListDrawable(normalDrawable, focusedDrawable)
    }

    /**
     * Shows a long toast saying the menu was updated, only while an activity is attached and the
     * fragment is added.
     */
    override fun showAlert() {
        val activity: Activity = activity ?: return
        if (!isAdded) {
            return
        }

        Toast.makeText(activity, R.string.ujet_menu_updated_alert, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns true when there is no activity or the fragment is detached. With a UjetActivity
     * host, it returns the result of voipAvailability.isTestNeeded, or true when voipAvailability
     * is null. Any other host returns false. With sensitivity enabled, that false marks the
     * instant call row as unavailable in addChannelView and setProgress.
     */
    override fun isWithinLimit(requiredLimit: Double): Boolean {
        val activity: Activity = activity ?: return true
        if (!isAdded) {
            return true
        }

        if (activity is UjetActivity) {
            val availability = activity.voipAvailability
            return availability?.isTestNeeded(requiredLimit) ?: true
        }

        return false
    }

    /**
     * Passes the menu load response to the LoadingStateFragment that showItem added under the same
     * tag. If that fragment is not present, the response is dropped.
     */
    override fun onEvent(response: MenuLoadTask.MenuListResponse) {
        val fragment = parentFragmentManager.findFragmentByTag("LoadingStateFragment") as LoadingStateFragment?
        fragment?.presenter?.onMenusLoaded(response)
    }

    /**
     * Inflates one channel row and appends it to channels_container. The ids quadruple holds the
     * view id, the icon resource, the name and the description. If the view id or the icon is
     * null, nothing is added.
     */
    fun addChannelView(
            ids: Quadruple<Int?, Int?, String?, String?>,
            disabled: Boolean,
            isUnderAgent: Boolean,
            channel: Channel?,
            externalDeflectionLink: ExternalDeflectionLink?
    ) {
        val context = context ?: return
        if (!isAdded) {
            return
        }

        val rootView = view ?: return
        val channelsContainer = rootView.findViewById<LinearLayout>(R.id.channels_container) ?: return
        val viewInflater = LayoutInflater.from(context)
        // Inflated without a parent. The layout params are supplied when the row is added to the
        // container at the end.
        val channelView = viewInflater.inflate(R.layout.ujet_channel_list_item, null)
        val iconView: ImageView = channelView.findViewById(R.id.channel_icon)
        val nameView: TextView = channelView.findViewById(R.id.channel_name)
        val descriptionView: TextView = channelView.findViewById(R.id.channel_description)

        val viewId = ids.first
        val iconRes = ids.second
        val name = ids.third
        val description = ids.fourth

        if (viewId != null && iconRes != null) {
            channelView.id = viewId
            // A concrete channel takes priority. An external deflection link is wrapped in a
            // one-item ExternalDeflectionLinks so the presenter receives a Channel either way. If
            // both are null, the click does nothing.
            channelView.setOnClickListener {
                if (channel != null) {
                    presenter.routeToChannel(channel)
                } else if (externalDeflectionLink != null) {
                    presenter.routeToChannel(ExternalDeflectionLinks(listOf(externalDeflectionLink)))
                }
            }
            channelView.visibility = View.VISIBLE

            if (channel != null) {
                // Two separate drawables are made from the icon's constant state, so tinting the
                // focused copy with channelIconColor leaves the normal copy untouched. If the
                // drawable or its constant state is null, the icon is set to null.
                val iconDrawable: StateListDrawable? = this.context?.run {
                    ContextCompat.getDrawable(this, iconRes)?.constantState?.run {
                        val normalIcon: Drawable = newDrawable()
                        val focusedIcon: Drawable = newDrawable()
                        focusedIcon.colorFilter = PorterDuffColorFilter(
                                ujetStyle.channelIconColor,
                                PorterDuff.Mode.SRC_ATOP
                        )
                        DesignUtil.getStateListDrawable(normalIcon, focusedIcon)
                    }
                }
                iconView.setImageDrawable(iconDrawable)
            } else {
                iconView.setImageResource(iconRes)
            }

            // An empty or null name hides the name view. A non-empty name is shown and marked with
            // the button accessibility role.
            if (name != null && name.isNotEmpty()) {
                nameView.text = name
                AccessibilityUtil.addButtonRole(nameView)
                nameView.visibility = View.VISIBLE
            } else {
                nameView.visibility = View.GONE
            }

            if (description != null && description.isNotEmpty()) {
                descriptionView.text = description
                descriptionView.visibility = View.VISIBLE
            } else {
                descriptionView.visibility = View.GONE
            }

            // Styling
            UjetViewStyler.overrideTypeface(ujetStyle, nameView)
            UjetViewStyler.overrideTypeface(ujetStyle, descriptionView)

            // The row is drawn active when it is not disabled, or whenever isUnderAgent is true,
            // even if it is disabled.
            if ((!disabled) || isUnderAgent) {
                // Only the instant call channel gets the connectivity check. When it fails, the
                // row is greyed, made unclickable, and its description is replaced with the
                // insufficient-connectivity message.
                if ((channel is VoiceCallMenuChannel2) && presenter.sensitivityEnabled && presenter.view.isActive() &&
                        !presenter.view.isWithinLimit(presenter.sensitivity)) {
                    channelView.background = createChannelBackground(true)
                    channelView.isClickable = false
                    nameView.setTextColor(ujetStyle.disabledTextColor)
                    descriptionView.text = getString(R.string.ujet_error_insufficient_data_connectivity)
                    descriptionView.setTextColor(ujetStyle.disabledTextColor)
                } else {
                    channelView.background = createChannelBackground(false)
                    channelView.isClickable = true
                    val primaryTextColor: Int = DesignUtil.getColor(
                            context,
                            R.color.ujet_white
                    )
                    nameView.setTextColor(
                            DesignUtil.getColorStateList(
                                    ujetStyle.colorPrimary,
                                    primaryTextColor
                            )
                    )
                    UjetViewStyler.styleSecondaryText(ujetStyle, descriptionView)
                }
                // Clears the placeholder background that the disabled branch below sets on the
                // description.
                descriptionView.background = null
            } else {
                // For a disabled row, the description gets the loading color as both its text
                // color and its rounded background, with a separate focused-state background.
                channelView.background = createChannelBackground(true)
                channelView.isClickable = false
                nameView.setTextColor(ujetStyle.disabledTextColor)
                descriptionView.setTextColor(ujetStyle.textLoadingViewColor)

                val borderWidth: Int = resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
                val radius: Float = ujetStyle.buttonRadius
                val normalDrawable: Drawable = DesignUtil.createRoundedRectangleDrawable(
                        ujetStyle.textLoadingViewColor,
                        ujetStyle.textLoadingViewColor,
                        borderWidth,
                        radius
                )
                val focusedDrawable: Drawable = DesignUtil.createRoundedRectangleDrawable(
                        ujetStyle.textFocusBackgroundColor,
                        ujetStyle.pickerSeparatorColor,
                        borderWidth,
                        radius
                )
                descriptionView.background = DesignUtil.getStateListDrawable(normalDrawable, focusedDrawable)
            }

            // Casts the container's own layout params to FrameLayout.LayoutParams, which requires
            // the container's parent to be a FrameLayout. A 30-pixel bottom margin is set on that
            // object, and the same object is used for every row that is added.
            val params = channelsContainer.layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, 0, 0, 30)
            channelsContainer.addView(channelView, params)
        }
    }

    /**
     * Replaces this fragment with a LoadingStateFragment for the given channel type. The type is
     * passed by its enum name, and the tag "LoadingStateFragment" is the one onEvent looks up.
     */
    override fun showItem(channelType: ChannelType) {
        val channelFragment = LoadingStateFragment()
        val bundle = Bundle()
        bundle.putString("channel_type", channelType.name)
        channelFragment.arguments = bundle
        FragmentUtils.replaceFragment(this, channelFragment, "LoadingStateFragment")
    }

    /**
     * A null title or description leaves the current text in place. A description with template
     * markup becomes styled text with clickable spans. One that contains a URL is linkified
     * through TextLinker. Anything else is set as plain text.
     */
    override fun showText(title: String?, description: String?) {
        val activity: Activity = activity ?: return
        if (!isAdded) {
            return
        }

        if (title != null) {
            titleView?.text = title
        }

        if (description != null) {
            if (TextSpanFormatter.hasTemplateMarkup(description)) {
                val context: Context = activity.applicationContext
                val text = TextSpanFormatter.buildStyledText(
                        context,
                        description,
                        "after_hours"
                )
                descriptionView?.run {
                    setText(text)
                    isClickable = true
                    movementMethod = LinkMovementMethod.getInstance()
                }
            } else if (Validators.containsUrl(description)) {
                descriptionView?.run {
                    TextLinker.linkify(this, description, "after_hours")
                }
            } else {
                descriptionView?.text = description
            }
        }
    }

    /**
     * Clears the container first, so each call rebuilds the whole list. Channels that are not
     * enabled are skipped. The showList argument is passed on as addChannelView's disabled flag,
     * so true draws the rows disabled unless isUnderAgent is set.
     */
    override fun showList(
            enabledChannels: ArrayList<Channel>,
            showList: Boolean,
            isUnderAgent: Boolean
    ) {
        val context = context ?: return
        if (!isAdded) {
            return
        }

        val rootView = view ?: return
        val channelsContainer = rootView.findViewById<LinearLayout>(R.id.channels_container) ?: return
        channelsContainer.removeAllViews()
        for (channel in enabledChannels) {
            if (!channel.isEnabled) {
                continue
            }

            when (channel) {
                is ExternalDeflectionLinks -> {
                    // Each enabled link gets its own row, and all of these rows share the view id
                    // ujet_channel_external_deflection_links. The icon name has everything from
                    // its first dot removed before the drawable lookup. For example, "help.png" is
                    // looked up as "help".
                    channel.links?.forEach {
                        if (it.enabled) {
                            val linkIcon: String? = it.mobileIconId
                            val iconId: Int = if (linkIcon != null) {
                                val index: Int = linkIcon.indexOf('.')
                                resources.getIdentifier(
                                        if (index >= 0) linkIcon.substring(0, index) else linkIcon, "drawable", context.packageName
                                )
                            } else {
                                0
                            }
                            addChannelView(
                                    Quadruple(
                                            R.id.ujet_channel_external_deflection_links,
                                            if (iconId == 0) R.drawable.ujet_ic_external_deflection_links else iconId,
                                            it.displayName,
                                            it.callToAction
                                    ),
                                    showList, isUnderAgent, null, it
                            )
                        }
                    }
                }
                else -> {
                    // Maps each channel class to its row id, icon, name and description. The chat
                    // and instant call rows start with the bare waiting-time template, which
                    // setVisibility and setProgress later fill in. Any other channel class throws
                    // IllegalArgumentException, which aborts building the rest of the list.
                    val ids: Quadruple<Int?, Int?, String?, String?> = when (channel) {
                        is EmailChannel -> Quadruple(
                                R.id.ujet_channel_email,
                                R.drawable.ujet_ic_email,
                                getString(R.string.ujet_channel_menu_email),
                                null
                        )
                        is LiveChannel -> Quadruple(
                                R.id.ujet_channel_chat,
                                R.drawable.ujet_ic_chat,
                                getString(R.string.ujet_channel_menu_chat),
                                getString(R.string.ujet_channel_menu_waiting_time)
                        )
                        is VoiceCallMenuChannel2 -> Quadruple(
                                R.id.ujet_channel_instant_call,
                                R.drawable.ujet_ic_call_now,
                                getString(R.string.ujet_channel_menu_instant_call),
                                getString(R.string.ujet_channel_menu_waiting_time)
                        )
                        is VoiceCallMenuChannel -> Quadruple(
                                R.id.ujet_channel_phone_call,
                                R.drawable.ujet_ic_call_now,
                                getString(R.string.ujet_channel_menu_instant_call),
                                null
                        )
                        is VoiceCallKeyChannel -> Quadruple(
                                R.id.ujet_channel_scheduled_call,
                                R.drawable.ujet_ic_scheduled,
                                getString(R.string.ujet_channel_menu_scheduled_call),
                                getString(R.string.ujet_channel_menu_scheduled_call_subtitle)
                        )
                        is VoicemailChannel -> Quadruple(
                                R.id.ujet_channel_voicemail,
                                R.drawable.ujet_ic_voicemail,
                                getString(R.string.ujet_channel_menu_voicemail),
                                null
                        )
                        else -> {
                            throw IllegalArgumentException("Invalid channel type: $channel")
                        }
                    }
                    addChannelView(ids, showList, isUnderAgent, channel, null)
                }
            }
        }
    }

    /**
     * Picks a description template by channel type. PSTN and app calls share the call text, and a
     * null or unlisted type uses the generic description. itemName is inserted into the template
     * and the HTML is rendered into the header description.
     */
    override fun showNamedItem(itemName: String?, channelType: ChannelType?) {
        if (!isAdded) {
            return
        }

        val channelDescriptionRes: Int = when (channelType) {
            ChannelType.ChannelChat -> R.string.ujet_channel_description_chat
            ChannelType.ChannelPstnCall, ChannelType.ChannelCall -> R.string.ujet_channel_description_call
            ChannelType.ChannelVoiceMail -> R.string.ujet_channel_description_voicemail
            ChannelType.ChannelScheduleCall -> R.string.ujet_channel_description_scheduled_call
            ChannelType.ChannelEmail -> R.string.ujet_channel_description_email
            else -> R.string.ujet_channel_description
        }
        descriptionView?.text = HtmlCompat.fromHtml(
                getString(channelDescriptionRes, itemName),
                HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * Shows a long toast with the generic request error, only while an activity is attached and
     * the fragment is added.
     */
    override fun showErrorMessage() {
        val activity: Activity = activity ?: return
        if (!isAdded) {
            return
        }

        Toast.makeText(activity, R.string.ujet_error_request, Toast.LENGTH_LONG).show()
    }
}
