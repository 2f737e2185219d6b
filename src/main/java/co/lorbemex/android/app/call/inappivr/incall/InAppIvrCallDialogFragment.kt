/*
 * Acts as the screen half of an in-app IVR call and hands the call logic to an
 * InAppIvrCallConnection presenter. onCreate builds that presenter with this fragment as its
 * screen, and also builds a connectivity dialog that is reused for every show and dismiss.
 * onCreateDialog builds the dialog, sets its title and looks up the agent and menu-path views. The
 * presenter then drives the screen through the setters and callbacks, and most of them return
 * early when the fragment is not added. The call service is started in onResume and unbound in
 * onPause, and view references are cleared in onDestroyView.
 */
package co.lorbemex.android.app.call.inappivr.incall

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.BiometricsVerification
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.SessionManager
import co.lorbemex.android.ViewContainer
import co.lorbemex.android.InAppIvrCallAction
import co.lorbemex.android.InAppIvrCallConnection
import co.lorbemex.android.InAppIvrCallScreen
import co.lorbemex.android.R
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.error.ConnectivityDialogFragment
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.commons.libs.graffiti.Graffiti
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.textview.AutoResizeTextView

/**
 * Presents a dialog with the in app IVR call.
 */
internal class InAppIvrCallDialogFragment @Keep constructor() : BaseDialogFragment(), InAppIvrCallScreen {

    /**
     * Stays null when onCreate ran without an activity, so every later presenter?.… call does
     * nothing.
     */
    private var presenter: InAppIvrCallConnection? = null

    /**
     * Filled from the created dialog in onCreateDialog and nulled in onDestroyView, so the setters
     * write through safe calls.
     */
    private var agentLayout: LinearLayout? = null
    private var agentAvatar: CircleImageView? = null
    private var agentName: AutoResizeTextView? = null
    private var menuPath: AutoResizeTextView? = null

    /**
     * Built once in onCreate; show and dismiss both reuse this same instance.
     */
    private var connectivityDialog: ConnectivityDialogFragment? = null

    override fun close() {
        if (!isAdded) {
            return
        }

        activity?.finish()
    }

    /**
     * With an activity present, the whole task is closed through ActivityUtils; only without one
     * is the dialog alone dismissed.
     */
    override fun closeDialog() {
        val activity = activity
        if (activity == null) {
            dismiss() // the activity is not active anymore, close dialog
            return
        }

        ActivityUtils.closeTask(activity)
    }

    override fun getParentManager(): FragmentManager {
        return parentFragmentManager
    }

    override fun verifyBiometrics(biometricsVerification: BiometricsVerification) {
        SmartActionManager.showOngoingSmartAction(biometricsVerification,
            parentFragmentManager, false)
    }

    /**
     * Both checks run first because parentFragmentManager throws when the fragment has no fragment
     * manager.
     */
    override fun showConnectivityDialog() {
        if (activity == null || !isAdded) return

        connectivityDialog?.show(parentFragmentManager, "Connectivity Dialog Fragment")
    }

    override fun dismissConnectivityDialog() {
        if (activity == null || !isAdded) return

        connectivityDialog?.dismissSafely(parentFragmentManager)
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun setAgentVisible(visible: Boolean) {
        if (!isAdded) return

        agentLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an activity neither the presenter nor the connectivity dialog is created.
        val activity = activity ?: return

        val biometricsVerification = BiometricsVerification(activity, this)
        val localRepository = LocalRepository.getInstance(activity, SessionManager.configuration)
        val useCaseHandler = SessionManager.useCaseHandler
        val getInAppIvrCallArgsUseCase =
            InAppIvrCallAction((SessionManager.createSyncManager(
                activity
            )))

        presenter = InAppIvrCallConnection(
            activity,
            biometricsVerification,
            localRepository,
            this,
            useCaseHandler,
            getInAppIvrCallArgsUseCase
        )

        // The text is resolved here and passed under the "dialog_message" and "button_text"
        // argument keys.
        val message = getString(R.string.ujet_call_network_connection_lost)
        val buttonText = getString(R.string.ujet_common_ok)
        connectivityDialog = ConnectivityDialogFragment()
            .also {
                it.arguments = Bundle().apply {
                    putString("dialog_message", message)
                    putString("button_text", buttonText)
                }
            }
        connectivityDialog?.onDismissCallback = {
            connectivityDialog?.dismissSafely(parentFragmentManager)
        }
    }

    /**
     * The service is bound only while the fragment is resumed: each onResume starts it and each
     * onPause unbinds it.
     */
    override fun onPause() {
        super.onPause()

        presenter?.unbindCallService()
    }

    override fun onResume() {
        super.onResume()

        presenter?.startCallService()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createPresenter()

        val context = context
        // A company stored in the local repository takes precedence over the configured company
        // name. An empty or null name gives the plain support-call string. For example, partner
        // name "Shop" yields "[Shop] " followed by that string.
        val title = if (context == null) getString(R.string.ujet_ivr_call_support_call) else {
            val company = LocalRepository.getInstance(context, SessionManager.configuration).company
            val partnerName = if (company != null) company.name else SessionManager.configuration.companyName
            if (TextUtils.isEmpty(partnerName)) getString(R.string.ujet_ivr_call_support_call) else
                String.format("[%s] %s", partnerName,
                    getString(R.string.ujet_ivr_call_support_call))
        }

        builder.title = title
        builder.layoutResId = R.layout.ujet_dialog_ivr_call
        builder.themeResId = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER

        // The views are looked up only after create(), because they belong to the created dialog.
        val dialog = builder.setCancelable(true).create()

        agentLayout = dialog.findViewById(R.id.agent)
        agentName = agentLayout?.findViewById(R.id.agent_name)
        // If the agent-name view is missing, the method returns here, and agentAvatar and menuPath
        // stay null.
        UjetViewStyler.styleSecondaryText(ujetStyle, agentName ?: return dialog)

        val container = agentLayout?.findViewById<FrameLayout>(R.id.agent_avatar)
        agentAvatar = container?.findViewById(R.id.agent_avatar_image)
        // The background is removed and the image is set to transparent before the styled default
        // avatar is applied.
        if (ujetStyle.defaultAvatar != null) {
            agentAvatar?.background = null
            agentAvatar?.setImageResource(android.R.color.transparent)
            agentAvatar?.setImageDrawable(ujetStyle.defaultAvatar)
        }

        menuPath = dialog.findViewById(R.id.menu_path)
        UjetViewStyler.styleSecondaryText(ujetStyle, menuPath ?: return dialog)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()

        agentLayout = null
        agentAvatar = null
        agentName = null
        menuPath = null
    }

    override fun setAgentName(agentName: String?) {
        if (!isAdded) return

        this.agentName?.text = agentName
    }

    /**
     * Loads the image into the avatar view and does nothing if that view was never found or has
     * been cleared.
     */
    override fun loadAvatar(avatarUrl: String?) {
        if (!isAdded) return

        Graffiti.with(activity).from(avatarUrl).into(agentAvatar ?: return)
    }

    override fun setMenuPath(menuPath: String?) {
        if (!isAdded) return

        this.menuPath?.text = menuPath
    }

    /**
     * Builds a new ViewContainer from the activity's application context on every read; it is null
     * when there is no activity.
     */
    override val viewContext: ViewContainer?
        get() {
            val activity = activity ?: return null
            return ViewContainer(
                activity,
                SessionManager.getLocalRepository(activity.applicationContext),
                SessionManager.createApiClient(activity.applicationContext),
                this
            )
        }

    override fun showCallScreen() {
        if (!isAdded) return

        dialog?.show()
    }

    /**
     * Does nothing when no call is stored in the local repository; otherwise the presenter
     * re-renders that call.
     */
    override fun refreshCallState() {
        val activity = activity ?: return
        if (!isAdded) return

        val call = LocalRepository.getInstance(activity, SessionManager.configuration).call ?: return
        presenter?.showCall(call)
    }

    /**
     * The activity is finished first and is then used as the context to launch the CSAT screen.
     */
    override fun openCsat() {
        val activity = activity ?: return

        if (!isAdded) return

        activity.finish()
        UjetCsatActivity.Launcher.start(activity)
    }
}
