/*
 * Base class for dialog fragments that share a header (title and exit button), a description area
 * and back-key handling. In onStart it finds these views in the dialog by id, styles each one from
 * ujetStyle the first time it is found, and keeps it in a field. onDestroyView clears those
 * fields, so the next view is looked up again. ujetStyle and apiManager are fetched from
 * SessionManager again in onAttach, onCreate and onResume. Subclasses set titleText,
 * descriptionText and dialogFlags before onStart, and cancelling the dialog finishes the host
 * activity.
 */
package co.lorbemex.android

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.DesignUtil
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseDialogFragment : DialogFragment() {
    companion object {
        /**
         * No flag bits are set, so by default the exit button closes only the dialog.
         */
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Assigned only in onAttach, onCreate or onResume, and only while an activity is present;
     * reading it before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var ujetStyle: UjetStyle
        private set
    /**
     * When null, updateTitle hides the title view; otherwise the text is uppercased and then
     * parsed as HTML.
     */
    protected var titleText: String? = null
    /**
     * Java callers set this through setDescription; when null, updateDescription leaves the
     * description view's text as it is.
     */
    @set:JvmName("setDescription")
    protected var descriptionText: String? = null

    /**
     * Looked up once per view by updateTitle and cleared in onDestroyView; updateDescription and
     * updateHeaderVisibility also read it.
     */
    protected var titleTextView: TextView? = null
    private var descriptionTextView: TextView? = null
    protected var headerBar: View? = null
    @JvmField
    protected var dialogFlags = DEFAULT_FLAGS
    protected var exitButton: View? = null
    @JvmField
    protected var contentView: View? = null
    @JvmField
    protected var contentContainer: ViewGroup? = null
    protected lateinit var apiManager: UjetApiClient

    // delays the description so accessibility services announce it after the title
    @JvmField
    protected var accessibilityEnabledFlag = false

    /**
     * Each call returns a new CustomViewDialog built with the style current at that moment, so
     * ujetStyle must already be set.
     */
    fun createPresenter(): CustomViewDialog {
        return CustomViewDialog(this, ujetStyle)
    }

    /**
     * Screen height minus the top margin dimension, e.g. 2000 px minus 48 px gives 1952 px;
     * returns 0 when the fragment is not attached to an activity.
     */
    protected val maxDialogHeight: Int
        get() {
            val activity = activity ?: return 0
            val displayMetrics = DesignUtil.getDisplayMetrics(activity)
            val topMargin =
                resources.getDimension(R.dimen.ujet_dialog_top_margin).toInt()
            return displayMetrics.heightPixels - topMargin
        }

    protected open fun closeDialog() {
        dismiss()
    }

    /**
     * Runs its body once per view, and only when a dialog exists; header visibility is recomputed
     * afterwards because the exit button now counts toward it.
     */
    protected fun bindExitButton() {
        if (exitButton == null && dialog != null) {
            exitButton = dialog?.findViewById(R.id.exit)
            exitButton?.setOnClickListener {
                // flag bit 1 finishes the whole activity instead of closing only the dialog
                if ((dialogFlags and 1) > 0) {
                    activity?.finish()
                } else {
                    closeDialog()
                }
            }
            updateHeaderVisibility()
        }
    }

    protected val keyListener: DialogInterface.OnKeyListener =
        object : DialogInterface.OnKeyListener {
            // only a full back key press (down, then up) closes the dialog
            private var keyDown = false
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Repeated events and other keys return false so the dialog handles them normally;
                // keyDown lives in this single listener, so a release without a prior press is
                // ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keyDown = true
                        return true
                    } else if (event.action == KeyEvent.ACTION_UP && keyDown) {
                        closeDialog()
                        keyDown = false
                        return true
                    }
                }
                return false
            }
        }

    /**
     * The first call also styles the description view. With accessibility enabled, the title is
     * removed from accessibility, the real text is set after 100 ms, and the view is then focused
     * and a focus event is sent, so the reader moves to it. Otherwise the text is set at once and
     * the title is made important for accessibility again.
     */
    protected fun updateDescription() {
        if (descriptionTextView == null && dialog != null) {
            descriptionTextView = dialog?.findViewById(R.id.description)
            descriptionTextView?.setTypeface(ujetStyle.typeFace)
            descriptionTextView?.setTextColor(ujetStyle.textSecondaryColor)
        }
        val accessibilityManager = activity?.getSystemService(
            Context.ACCESSIBILITY_SERVICE
        ) as AccessibilityManager

        val text = descriptionText
        if (text != null) {
            // A single-space placeholder is shown until the delayed text arrives.
            descriptionTextView?.text = " "
            if (accessibilityEnabledFlag && accessibilityManager.isEnabled) {
                titleTextView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                // The launch is tied to the fragment's lifecycle, so the delayed update is
                // cancelled if the fragment is destroyed first.
                lifecycleScope.launch {
                    delay(100)
                    setDescriptionText(text)
                    descriptionTextView?.requestFocus()
                    descriptionTextView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            } else {
                setDescriptionText(text)
                titleTextView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
    }

    /**
     * The header is hidden only when both the title and the exit button are absent or GONE; e.g. a
     * null title with a visible exit button keeps the header visible.
     */
    protected fun updateHeaderVisibility() {
        if (headerBar == null && dialog != null) {
            headerBar = dialog?.findViewById(R.id.header_bar)
        }
        if (headerBar != null) {
            val hidden = (titleTextView == null || titleTextView!!.visibility == View.GONE) &&
                    (exitButton == null || exitButton!!.visibility == View.GONE)
            headerBar!!.visibility = if (hidden) View.GONE else View.VISIBLE
        }
    }

    /**
     * The first call styles the view bold, all caps and in the primary text color. The text is
     * uppercased with the default locale before Html.fromHtml, so any markup in it is uppercased
     * too.
     */
    protected fun updateTitle() {
        if (titleTextView == null && dialog != null) {
            titleTextView = dialog?.findViewById(R.id.titleTextView)
            titleTextView?.isAllCaps = true
            titleTextView?.setTypeface(ujetStyle.typeFace, Typeface.BOLD)
            titleTextView?.setTextColor(ujetStyle.textPrimaryColor)
        }
        if (titleText == null) {
            titleTextView?.visibility = View.GONE
        } else {
            titleTextView?.let {
                it.text = Html.fromHtml(titleText!!.uppercase(Locale.getDefault()))
                it.visibility = View.VISIBLE
            }
        }
        updateHeaderVisibility()
    }

    /**
     * A null button is ignored.
     */
    protected fun applyPrimaryStyle(button: FancyButton?) {
        val style = ujetStyle
        if (button == null) {
            return
        }
        UjetViewStyler.stylePrimaryButton(style, button)
    }

    /**
     * A null button is ignored.
     */
    protected fun applyInvertedStyle(button: FancyButton?) {
        val style = ujetStyle
        if (button == null) {
            return
        }
        UjetViewStyler.styleInvertedButton(style, button)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            ujetStyle = SessionManager.getStyle(it)
            apiManager = SessionManager.createApiClient(it)
            SessionManager.getUjetContext(it)
        }
    }

    /**
     * Final, so every subclass finishes the host activity on cancel, not just the dialog.
     */
    final override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activity?.finish()
        Logger2.trace("onCancel %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            ujetStyle = SessionManager.getStyle(it)
            apiManager = SessionManager.createApiClient(it)
            SessionManager.getUjetContext(it)
        }
        Logger2.trace("onCreate %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.trace("onDestroy %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    /**
     * The cached views belong to the destroyed view, so they are dropped here and looked up again
     * on the next start.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        titleTextView = null
        descriptionTextView = null
        headerBar = null
        exitButton = null
        contentView = null
        contentContainer = null
        Logger2.trace("onDestroyView %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        Logger2.trace("onPause %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            ujetStyle = SessionManager.getStyle(it)
            apiManager = SessionManager.createApiClient(it)
            SessionManager.getUjetContext(it)
        }
        // Set again on each resume so the dialog always uses this fragment's back-key handling.
        dialog?.setOnKeyListener(keyListener)
        Logger2.trace("onResume %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    /**
     * Final, and the order matters: the title is bound before the description because
     * updateDescription changes the title's accessibility, and the exit button is bound last so
     * the header visibility accounts for both.
     */
    final override fun onStart() {
        super.onStart()
        updateTitle()
        updateDescription()
        bindExitButton()
        Logger2.trace("onStart %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    final override fun onStop() {
        super.onStop()
        Logger2.trace("onStop %s", this@BaseDialogFragment.javaClass.simpleName)
    }

    /**
     * Checks run in order, and the first match wins: template markup becomes styled text with
     * clickable links, then text containing a URL is linkified, and anything else is parsed as
     * HTML. The content description is copied from the shown text so screen readers speak the same
     * words. Does nothing when detached from an activity.
     */
    protected fun setDescriptionText(text: String) {
        val activity = activity ?: return
        when {
            TextSpanFormatter.hasTemplateMarkup(text) -> {
                val intents = TextSpanFormatter.buildStyledText(activity, text, "after_hours")
                descriptionTextView?.text = intents
                descriptionTextView?.isClickable = true
                descriptionTextView?.movementMethod = LinkMovementMethod.getInstance()
            }
            Validators.containsUrl(text) -> descriptionTextView?.let {
                TextLinker.linkify(it, text, "after_hours")
            }
            else -> descriptionTextView?.text = Html.fromHtml(text)
        }

        descriptionTextView?.contentDescription = descriptionTextView?.text
    }
}
