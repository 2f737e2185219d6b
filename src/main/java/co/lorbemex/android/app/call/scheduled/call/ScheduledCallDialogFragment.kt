/*
 * Shows a non-cancelable dialog for a scheduled call and acts as the view for
 * ScheduledCallPresenter. The presenter is built in onCreate and asked to check the call on every
 * resume. It then calls back into showHeading, the retry button methods, finish, closeDialog and
 * refresh. While the fragment is resumed, a local broadcast receiver listens for "connect_call"
 * and finishes the host once the matching call connects. The host activity must implement
 * OnScheduledCallListener, which onAttach checks, and the spinner callbacks hand control back to
 * it.
 */
package co.lorbemex.android.app.call.scheduled.call

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallTypes
import co.lorbemex.android.SessionManager
import co.lorbemex.android.InternalDataPrefs
import co.lorbemex.android.ProgressView
import co.lorbemex.android.R
import co.lorbemex.android.ScheduledCallPresenter
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

class ScheduledCallDialogFragment @Keep constructor() : BaseDialogFragment(), ProgressView {
    private var presenter: ScheduledCallPresenter? = null

    private var description: TextView? = null
    private var negativeButton: FancyButton? = null
    private var positiveButton: FancyButton? = null
    private var listener: OnScheduledCallListener? = null

    /**
     * Registered only between onResume and onPause, so connect events that arrive while paused are
     * not seen.
     */
    private val connectReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val callType = CallTypes.parseCallType(intent.getStringExtra("callType"))
            // Only call type 2 is handled here
            if (callType != 2) {
                return
            }
            // A missing callId extra gives NO_VALUE (0), which then matches only a stored call
            // whose id is 0.
            val callId = intent.getIntExtra("callId", NO_VALUE)
            presenter?.let { presenter ->
                val call = presenter.localRepository.call
                // Finishes only when the broadcast is for the call held in the repository and the
                // fragment is still added; any other call id is ignored.
                if (call != null && call.id == callId && presenter.view.isActive()) {
                    presenter.view.finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context ?: return

        val localRepository = LocalRepository.getInstance(context, SessionManager.configuration)
        // If the fragment has no context yet, presenter stays null and every presenter?. call
        // below does nothing.
        presenter = ScheduledCallPresenter(context, this, localRepository, apiManager)
    }

    override fun showSpinner() {
        // Both spinner callbacks tell the host through onScheduledCallDone, which finishes the
        // activity and may start the next screen.
        listener?.onScheduledCallDone()
    }

    override fun hideSpinner() {
        listener?.onScheduledCallDone()
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createPresenter()
            .setLayout(R.layout.ujet_dialog_scheduled_call)
            .setTitle(R.string.ujet_scheduled_call_confirm_title)
            .setThemeId(-2)
            .setCancelable(false)
            .setType(Gravity.CENTER)

        val dialog = builder.create()

        // Shows centered loading text until the presenter supplies the heading.
        description = dialog.findViewById<TextView>(R.id.schedule_description)?.apply {
            UjetViewStyler.styleSecondaryText(ujetStyle, this)
            text = activity?.getString(R.string.ujet_common_loading)
            gravity = Gravity.CENTER // removed in showHeading()
        }

        negativeButton = dialog.findViewById<FancyButton?>(R.id.buttonNagative)?.apply {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout; showRetryButton
            // reveals both.
            visibility = View.INVISIBLE
            applyInvertedStyle(this)
            setOnClickListener { view -> onNegativeClick(view) }
        }

        positiveButton = dialog.findViewById<FancyButton>(R.id.buttonPositive)?.apply {
            visibility = View.INVISIBLE
            applyPrimaryStyle(this)
            setOnClickListener { view -> onPositiveClick(view) }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view references once the dialog's views are gone makes later presenter
        // callbacks skip them through the safe calls.
        description = null
        negativeButton = null
        positiveButton = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = activity as OnScheduledCallListener
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // as soon as the fragment attaches.
            throw ClassCastException(activity.toString() + " should implement OnScheduledCallListener")
        }
    }

    override fun onResume() {
        super.onResume()
        // checkCall runs on every resume, before the receiver is registered.
        presenter?.checkCall()
        val activity = activity ?: return
        // Paired with unregisterReceiver in onPause, so the receiver is active only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(connectReceiver, IntentFilter("connect_call"))
    }

    override fun onPause() {
        val activity = activity ?: return
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectReceiver)
        super.onPause()
    }

    override fun showHeading(timeString: String) {
        description?.apply {
            text = HtmlCompat.fromHtml(timeString, HtmlCompat.FROM_HTML_MODE_LEGACY)
            gravity = Gravity.NO_GRAVITY // center gravity has been removed
        }
    }

    override fun closeDialog() {
        // When attached, closing ends the whole host activity; when detached, only the dialog is
        // dismissed.
        if (activity != null) {
            activity?.finish()
        } else {
            dismiss()
        }
    }

    override fun finish() {
        // Unlike closeDialog, this does nothing when the fragment is detached.
        if (activity != null) {
            activity?.finish()
        }
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun showRetryButton() {
        negativeButton?.visibility = View.VISIBLE
        positiveButton?.visibility = View.VISIBLE
    }

    override fun hideRetryButton() {
        if (!isAdded) {
            return
        }
        // Clears stored data through InternalDataPrefs and leaves the buttons as they are; it does
        // nothing when the fragment is not added or has no activity.
        val context = activity?.applicationContext ?: return
        InternalDataPrefs.clearData(context)
    }

    override fun refresh() {
        // Needs an ActionBarHost activity; it closes the current task and then starts the time
        // picker with a null second argument.
        val activity = activity as? ActionBarHost ?: return
        ActivityUtils.closeTask(activity)
        UjetScheduleTimePickerActivity.start(activity, null)
    }

    private fun onNegativeClick(view: View) {
        presenter?.let { presenter ->

            if (presenter.view.isActive()) {
                presenter.view.showRetryButton()
                presenter.view.hideRetryButton()
            }

            presenter.cancelCall()

        }
    }

    private fun onPositiveClick(view: View) {
        presenter?.let { presenter ->
            if (presenter.view.isActive()) {
                presenter.view.finish()
            }
        }
    }

    /**
     * Implemented by the host activity, as onAttach requires.
     */
    interface OnScheduledCallListener {
        fun onScheduledCallDone()
    }

    companion object {
        private const val NO_VALUE = 0
    }
}
