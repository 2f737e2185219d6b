/*
 * Shows a dialog that cannot be cancelled and asks the user to confirm taking a screenshot, with a
 * cancel button and a take-screenshot button wired up in onCreateDialog. Cancel and closeDialog
 * both cancel the "photo" agent request and, when the presenter's view is active, call
 * setLoading(true). Here setLoading dismisses the dialog and clears the ongoing smart action.
 * Take-screenshot records SCREENSHOT_PREVIEW as the ongoing action type, dismisses the dialog
 * without clearing, and finishes the host activity through showEmpty. It then restarts the shared
 * SmartActionManager timer.
 */
package co.lorbemex.android.smartaction.ui.screenshot.confirm

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import co.lorbemex.android.RequestType
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallStateView
import co.lorbemex.android.CommunicationActivityTimerTask
import co.lorbemex.android.SessionManager
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.R
import co.lorbemex.android.ViewPresenter
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import java.util.Timer

/**
 * Its CallStateView methods are used for other jobs: setLoading closes the dialog, and showEmpty
 * finishes the host activity.
 */
internal class ScreenshotConfirmDialogFragment @Keep constructor() : BaseDialogFragment(), CallStateView {

    /**
     * Stays null until onCreate runs, and every handler returns early while it is null.
     */
    private var presenter: ViewPresenter? = null

    private fun onCancelClick(view: View) {
        val p = presenter ?: return
        SmartActionManager.cancelAgentRequest("photo")
        if (p.view.isActive()) {
            p.view.setLoading(true)
        }
    }

    private fun onTakeScreenshotClick(view: View) {
        val p = presenter ?: return
        val actionType = RequestType.SCREENSHOT_PREVIEW
        // Keeps the current ongoing action id but stores SCREENSHOT_PREVIEW as its type, with the
        // flag set to true.
        SmartActionManager.localRepository.setOngoingSmartAction(
            SmartActionManager.localRepository.ongoingSmartActionId,
            actionType,
            true
        )
        if (p.view.isActive()) {
            p.view.setLoading(false)
            p.view.showEmpty()
        }

        // Any earlier timer is cancelled and dropped first, so this path leaves only one pending
        // CommunicationActivityTimerTask, which is scheduled to run after 1000 ms.
        SmartActionManager.smartActionTimer?.cancel()
        SmartActionManager.smartActionTimer = null
        SmartActionManager.smartActionTimer = Timer().also {
            it.schedule(CommunicationActivityTimerTask(), 1000)
        }
    }

    override fun closeDialog() {
        val p = presenter ?: return
        SmartActionManager.cancelAgentRequest("photo")
        if (p.view.isActive()) {
            p.view.setLoading(true)
        }
    }

    /**
     * A true value dismisses the dialog and clears the ongoing smart action. A false value only
     * dismisses it, so the SCREENSHOT_PREVIEW action stays recorded.
     */
    override fun setLoading(loading: Boolean) {
        dismiss()
        if (loading) {
            // With no attached activity the clearing step is skipped, even though dismiss has
            // already run.
            val context = activity?.applicationContext ?: return
            LocalRepository.getInstance(context, SessionManager.configuration)
                .clearOngoingSmartAction()
        }
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * Finishes the host activity instead of rendering an empty state.
     */
    override fun showEmpty() {
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ViewPresenter(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = createPresenter().apply {
            layoutResId = R.layout.ujet_dialog_screenshot_confirm_full
        }.setTitle(R.string.ujet_screenshot_title).apply {
            message = getString(R.string.ujet_screenshot_description)
            themeResId = -2
            gravity = Gravity.CENTER
        }.setCancelable(false)

        val dialog = dialogBuilder.create()

        dialog.findViewById<FancyButton>(R.id.cancel_button).apply {
            applyInvertedStyle(this)
            setOnClickListener { v -> onCancelClick(v) }
        }

        // Tints the icon with the primary colour from the shared style.
        dialog.findViewById<ImageView>(R.id.icon).apply {
            val color = ujetStyle.colorPrimary
            setColorFilter(color)
        }

        dialog.findViewById<FancyButton>(R.id.take_screenshot_button).apply {
            applyPrimaryStyle(this)
            setOnClickListener { v -> onTakeScreenshotClick(v) }
        }

        return dialog
    }

    override fun onResume() {
        super.onResume()
    }
}
