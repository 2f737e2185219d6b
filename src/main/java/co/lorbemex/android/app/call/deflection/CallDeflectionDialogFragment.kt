package co.lorbemex.android.app.call.deflection

import android.app.Dialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallDeflectionView
import co.lorbemex.android.ChannelMenuAlerter
import co.lorbemex.android.ContactChannel
import co.lorbemex.android.Logger2
import co.lorbemex.android.SessionManager
import co.lorbemex.android.R
import co.lorbemex.android.data.model.CallDeflection
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.DesignUtil

class CallDeflectionDialogFragment : BaseDialogFragment, CallDeflectionView {

    companion object {
        const val DEFAULT_FLAGS2: Int = 0

        fun onChannelClick(fragment: CallDeflectionDialogFragment, deflectionType: ContactChannel, view: View) {
            val presenter = fragment.presenter
            if (presenter != null) {
                var data: String? = null
                if (deflectionType == ContactChannel.PHONE) {
                    val callDeflection = presenter.callDeflection
                    if (callDeflection != null) {
                        data = callDeflection.phoneNumber
                    }
                } else if (deflectionType == ContactChannel.VOICEMAIL) {
                    // Voicemail results carry this fixed tag in place of a phone number. Other
                    // types send null.
                    data = "over_capacity_deflection"
                }
                // The isActive check stops the result from being sent twice if a second click
                // arrives after the dialog has been dismissed.
                if (presenter.view.isActive()) {
                    presenter.view.close()
                    presenter.view.sendResult(presenter.mode, deflectionType, data)
                }
            }
        }

        fun onKeepWaitingClick(fragment: CallDeflectionDialogFragment, view: View) {
            val presenter = fragment.presenter
            if (presenter != null) {
                // Choosing "keep waiting" is recorded with the call manager before the dialog
                // closes, so it is logged even when the dialog is no longer added.
                SessionManager.createCallManager(presenter.context).reportDeflection("over_capacity", "keep_waiting")
                if (presenter.view.isActive()) {
                    presenter.view.close()
                    presenter.view.sendResult(presenter.mode, ContactChannel.NONE, null)
                }
            }
        }
    }

    @JvmField
    var presenter: ChannelMenuAlerter? = null

    class ChannelHolder {
        @JvmField
        var layout: RelativeLayout? = null
        @JvmField
        var nameView: TextView? = null
        @JvmField
        var descriptionView: TextView? = null
    }

    @JvmField
    val channelHolders = SparseArray<ChannelHolder>()

    @Keep
    constructor() : super()

    /**
     * Closing the dialog counts as "keep waiting" and sends a NONE result, just as the
     * stay-on-hold button does.
     */
    override fun closeDialog() {
        presenter?.let { p ->
            SessionManager.createCallManager(p.context).reportDeflection("over_capacity", "keep_waiting")

            if (p.view.isActive()) {
                p.view.close()
                p.view.sendResult(p.mode, ContactChannel.NONE, null)
            }
        }
    }

    override fun sendResult(mode: Int, deflectionType: ContactChannel, data: String?) {
        // The result is delivered only through the fragment-result API under the caller's request
        // key; with no key the result is dropped.
        val resultKey = arguments?.getString("args_request_key", null)
        // Int.MIN_VALUE is the request code when none was passed or the arguments are missing.
        val requestCode = arguments?.getInt("args_request_code", Int.MIN_VALUE) ?: Int.MIN_VALUE
        val result = bundleOf(
            "deflection_menu" to mode,
            "deflection_type" to deflectionType.name,
            "deflection_data" to data,
            "request_code" to requestCode,
            "result_code" to -1
        )
        if (resultKey != null) {
            parentFragmentManager.setFragmentResult(resultKey, result)
        }
    }

    override fun close() {
        dismiss()
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = activity?.applicationContext ?: return

        // Int.MIN_VALUE marks a missing menu id, so an absent argument cannot be mistaken for a
        // real id.
        var menuId = Int.MIN_VALUE
        var deflections: CallDeflection? = null
        val args = arguments?.let { args ->
            menuId = args.getInt("args_menu_id", Int.MIN_VALUE)
            deflections = args.getParcelable<CallDeflection>("args_deflections")
        }

        // Without arguments there is nothing to show, so the dialog is dismissed and no presenter
        // is created. Later callbacks then see a null presenter and do nothing.
        if (args == null) {
            Logger2.warning("CallDeflectionDialogFragment must have an argument")
            dismiss()
            return
        }

        presenter = ChannelMenuAlerter(context, menuId, deflections, this)
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val presenter = createPresenter()
        presenter.gravity = R.layout.ujet_dialog_call_deflection
        val titleBuilder = presenter.setTitle(R.string.ujet_call_delay_deflection_title)
        titleBuilder.type = Gravity.CENTER
        // The dialog cannot be cancelled or dismissed by an outside touch, so the user must pick a
        // channel or keep waiting, and a result is always sent.
        val cancelBuilder = titleBuilder.setCancelable(false)
        cancelBuilder.dismissOnTouch = false

        val dialog = cancelBuilder.create()

        val description = dialog.findViewById<TextView>(R.id.description)
        UjetViewStyler.overrideTypeface(ujetStyle, description)
        UjetViewStyler.styleSecondaryText(ujetStyle, description)
        // Each channel starts hidden, and only the ones the presenter shows become visible. The
        // holders are keyed by layout id, which is the menuId later passed to showChannel.
        setupChannel(dialog, R.id.channel_email, R.drawable.ujet_ic_email)
        setupChannel(dialog, R.id.channel_scheduled_call, R.drawable.ujet_ic_scheduled)
        setupChannel(dialog, R.id.channel_phone, R.drawable.ujet_ic_call_now)
        setupChannel(dialog, R.id.channel_voicemail, R.drawable.ujet_ic_voicemail)
        setupStayOnHold(dialog)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The holders keep references to views, so they are cleared here to avoid holding on to
        // the destroyed view hierarchy.
        channelHolders.clear()
    }

    override fun onResume() {
        super.onResume()
        // The presenter is told about the user on every resume, so it can repopulate channels
        // after the dialog is recreated.
        presenter?.let { presenter ->
            presenter.notifyUser()
        }
    }

    override fun showChannel(
        menuId: Int,
        name: String?,
        description: String?,
        deflectionType: ContactChannel
    ) {
        // If no holder matches menuId, for example because setup exited early, every update below
        // does nothing.
        val holder = channelHolders[menuId]
        holder?.layout?.setOnClickListener { view ->
            onChannelClick(this, deflectionType, view)
        }
        holder?.layout?.visibility = View.VISIBLE
        // An empty name or description hides its view, so no blank line takes up space.
        if (name.isNullOrEmpty()) {
            holder?.nameView?.visibility = View.GONE
        } else {
            holder?.nameView?.text = name
            holder?.nameView?.visibility = View.VISIBLE
        }
        if (description.isNullOrEmpty()) {
            holder?.descriptionView?.visibility = View.GONE
        } else {
            holder?.descriptionView?.text = description
            holder?.descriptionView?.visibility = View.VISIBLE
        }
    }

    fun setupChannel(dialog: Dialog, layoutId: Int, iconId: Int) {
        val activity = activity ?: return
        if (!isAdded) return
        val layout = dialog.findViewById<RelativeLayout>(layoutId)
        layout.visibility = View.GONE

        val ujetStyle = ujetStyle
        val fillColor = ujetStyle.primaryBackgroundColor
        val stroke = ujetStyle.colorPrimary
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
        // Radius is truncated to whole pixels
        val radius = this.activity?.let { DesignUtil.dpToPx(it, ujetStyle.buttonRadius).toInt().toFloat() } ?: 0f
        val unselectDrawable = DesignUtil.createRoundedRectangleDrawable(fillColor, stroke, strokeWidth, radius)
        val selectedDrawable = DesignUtil.createRoundedRectangleDrawable(stroke, stroke, strokeWidth, radius)
        // The state-list background uses the plain fill when not selected and a solid
        // primary-colored fill when selected.
        layout.background = DesignUtil.getStateListDrawable(unselectDrawable, selectedDrawable)

        val context = context ?: return
        var drawableEnabled: Drawable? = null
        var drawableDisabled: Drawable? = null
        var icon: Drawable? = null
        ContextCompat.getDrawable(context, iconId)?.let { iconDrawable ->
            this.activity?.let { activity ->
                if (isAdded) {
                    // Separate copies of the icon are made so that the white tint on the pressed
                    // copy does not change the shared drawable.
                    drawableEnabled = iconDrawable.constantState?.newDrawable()
                    drawableDisabled = iconDrawable.constantState?.newDrawable()
                    drawableDisabled?.colorFilter = PorterDuffColorFilter(DesignUtil.getColor(activity, R.color.ujet_white), PorterDuff.Mode.SRC_ATOP)
                    val stateDrawable = StateListDrawable()
                    // The pressed and focused states come before enabled because StateListDrawable
                    // uses the first state that matches.
                    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), drawableDisabled)
                    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), drawableDisabled)
                    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), drawableEnabled)
                    icon = stateDrawable
                }
            }
        }
        // If the icon could not be loaded, the icon view is cleared to null.
        layout.findViewById<ImageView>(R.id.channel_icon).setImageDrawable(icon)

        val channelHolder = ChannelHolder()
        channelHolder.layout = layout
        channelHolder.nameView = layout.findViewById(R.id.channel_name)
        // The name text uses the primary color by default and switches to white in the alternate
        // state, so it stays readable on the primary-colored selected background.
        channelHolder.nameView?.setTextColor(DesignUtil.getColorStateList(ujetStyle.colorPrimary, DesignUtil.getColor(activity.applicationContext, R.color.ujet_white)))
        channelHolder.descriptionView = layout.findViewById(R.id.channel_description)
        channelHolder.descriptionView?.setTextColor(DesignUtil.getColorStateList(ujetStyle.textTertiaryColor, DesignUtil.getColor(activity.applicationContext, R.color.ujet_white)))

        channelHolders.put(layoutId, channelHolder)
    }

    fun setupStayOnHold(dialog: Dialog) {
        val activity = activity ?: return
        if (!isAdded) return
        val stayOnHold = dialog.findViewById<FrameLayout>(R.id.stay_on_hold)
        val ujetStyle = ujetStyle
        val fillColor = ujetStyle.primaryBackgroundColor
        val stroke = ujetStyle.colorPrimary
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
        val radius = this.activity?.let { DesignUtil.dpToPx(it, ujetStyle.buttonRadius).toInt().toFloat() } ?: 0f
        val unselectDrawable = DesignUtil.createRoundedRectangleDrawable(fillColor, stroke, strokeWidth, radius)

        val selectedDrawable = DesignUtil.createRoundedRectangleDrawable(stroke, stroke, strokeWidth, radius)
        stayOnHold.background = DesignUtil.getStateListDrawable(unselectDrawable, selectedDrawable)
        stayOnHold.setOnClickListener { view ->
            onKeepWaitingClick(this, view)
        }
        var name = stayOnHold.findViewById<TextView>(R.id.channel_name)
        name.setTextColor(DesignUtil.getColorStateList(ujetStyle.colorPrimary, DesignUtil.getColor(activity.applicationContext, R.color.ujet_white)))
    }
}
