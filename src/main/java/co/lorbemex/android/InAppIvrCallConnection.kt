/*
 * Links an in-app IVR call screen to the foreground call service. startCallService starts the
 * service if it is not running, binds to it and loads the IVR call arguments. Once bound, the
 * connection registers itself as the service's ivrCallController and asks for biometrics. The
 * service then calls back through InAppIvrCallListener to update the screen, report connectivity
 * and finish the call, and unbindCallService detaches the controller and the binding. The current
 * call is read from localRepository rather than kept here.
 */
package co.lorbemex.android

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetInAppIvrCallService

internal class InAppIvrCallConnection(
    context: FragmentActivity,
    private val biometricsVerification: BiometricsVerification,
    private val localRepository: LocalRepository,
    private val view: InAppIvrCallScreen,
    private val useCaseHandler: UseCaseExecutor,
    private val getInAppIvrCallArgs: InAppIvrCallAction
) : ServiceConnection, InAppIvrCallListener {
    private val context: Context = context
    private var service: UjetInAppIvrCallService? = null
    /**
     * Set only in onServiceConnected and cleared in unbindCallService, so unbindService is tried
     * only after a connection.
     */
    private var bound = false

    fun showCall(call: Call2) {
        val hasAgentName = !call.agent?.displayName.isNullOrEmpty()
        if (hasAgentName) {
            view.setAgentName(call.agent?.displayName)
        }

        val hasAgentAvatar = !call.agent?.avatarUrl.isNullOrEmpty()
        if (hasAgentAvatar) {
            view.loadAvatar(call.agent?.avatarUrl)
        }

        // The agent row shows if either the name or the avatar is present; with neither it is
        // hidden.
        val visibility = hasAgentName || hasAgentAvatar
        view.setAgentVisible(visibility)
        val menuNames = call.menuNames
        view.setMenuPath(menuNames)
    }

    override val fragmentManager: FragmentManager?
        get() = view.getParentManager()

    override val viewContext: ViewContainer?
        get() = view.viewContext

    override fun onCallFinished() {
        unbindCallService()

        // Check if we can show rating
        val rateRepository = localRepository.rateRepository
        // Either the CSAT screen opens or the stored rating data is cleared; the view closes in
        // both cases.
        if (rateRepository.canShowRating()) {
            view.openCsat()
        } else {
            rateRepository.clearRatingData()
        }

        // Close
        view.close()
    }

    override fun requestBiometrics() {
        view.verifyBiometrics(biometricsVerification)
    }

    override fun showCallScreen() {
        view.showCallScreen()
    }

    override fun refreshCallState() {
        view.refreshCallState()
    }

    override fun onNetworkDisconnected() {
        view.showConnectivityDialog()
    }

    override fun onNetworkReconnected() {
        view.dismissConnectivityDialog()
    }

    override fun checkParticipants() {
        val call = localRepository.call
        val participants = call?.getParticipants() ?: return
        for (ppat in participants) {
            val agent = ppat.getAgent()
            val name = agent?.displayName
            name?.let {
            }
        }
    }

    fun startCallService() {
        if (!ServiceRunningChecker.isServiceRunning(context, UjetInAppIvrCallService::class.java)) {
            ContextCompat.startForegroundService(
                context,
                Intent(
                    context,
                    UjetInAppIvrCallService::class.java
                )
            )
        }
        val intent = Intent(context, UjetInAppIvrCallService::class.java)
        // Flags 0 leave out BIND_AUTO_CREATE, so the bind relies on the service started just
        // above.
        context.bindService(intent, this, 0)

        // Get Ivr Call
        useCaseHandler.executeWithCallback(getInAppIvrCallArgs, InAppIvrCallAction.IvrCallParams(
        ), ResponseListener<InAppIvrCallAction.IvrCallResult>({ response ->
            val args = response.args
            val call = localRepository.call
            // The call is shown only when the stored call's id matches the call id in the fetched
            // arguments.
            if (args != null && call != null && call.id == args.callId) {
                showCall(call)
            }
        }, NoOpUnitAction))
    }

    fun unbindCallService() {
        Logger2.debug("Unbind service")

        service?.let {
            // Clears the controller only if it is still this connection, leaving one set by
            // another connection in place.
            if (it.ivrCallController === this) {
                it.ivrCallController = null
            }
        }

        if (bound) {
            // Any RuntimeException from unbindService is logged and skipped, and bound is reset
            // either way.
            try {
                context.unbindService(this)
            } catch (ex: RuntimeException) {
                Logger2.debug("Skip unbind service")
            } finally {
                bound = false
            }
        }
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        bound = true
        // The service comes from the ServiceBinder's reference; any other binder type gives null
        // and nothing is registered.
        this.service = (service as? ServiceBinder<*>)?.reference?.get() as UjetInAppIvrCallService?
        this.service?.ivrCallController = this

        requestBiometrics()
    }

    override fun onServiceDisconnected(name: ComponentName) {
        unbindCallService()
        this.service = null

        view.close()
    }

    override fun onCallStatusUpdated() {
        val call = localRepository.call
        if (call != null) {
            Logger2.debug("Ivr call is ready: %d", call.id)
            // showCall take responsibility for updating view.
            showCall(call)
        } else {
            Logger2.warning("Call not exists")
            Logger2.debug("stopService")
            // Without a stored call there is nothing to show, so the service is stopped.
            context.stopService(Intent(context, UjetInAppIvrCallService::class.java))
        }
    }
}
