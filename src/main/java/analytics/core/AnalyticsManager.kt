/*
 * Starts the app's analytics SDKs in one call and links Branch to Braze. initialize sets up Braze
 * logging, Branch, general configuration, Datadog, Mixpanel and the tracker in that order, then
 * sets initialized to true. sendBrazeInstallId reads the Braze device id and stores it in Branch
 * request metadata.
 */
package analytics.core

import analytics.configure
import analytics.braze.events.addBrazeLogger
import analytics.datadog.DatadogConfigParams
import analytics.datadog.initialize
import analytics2.installTracker
import app.analytics2.AnalyticsInitializer
import app.analytics2.MixPanelConfigParams
import app.branch.initBranch
import android.content.Context
import androidx.navigation.NavController
import com.braze.Braze
import io.branch.referral.Branch
import java.util.concurrent.atomic.AtomicBoolean
import version.Version

object AnalyticsManager {
    /**
     * Only this object can replace the flag; callers outside it can only read it.
     */
    var initialized = AtomicBoolean(false)
        private set
    var destinationChangedListener: NavController.OnDestinationChangedListener? = null

    @JvmStatic
    fun initialize(
        context: Context, version: Version,
        datadogConfigParams: DatadogConfigParams, mixPanelConfigParams: MixPanelConfigParams
    ) {
        addBrazeLogger(context)
        initBranch(context)
        configure(context, version)
        // Calls the imported Datadog initialize, because this object's own initialize takes four
        // arguments, not two.
        initialize(context, datadogConfigParams)
        with(AnalyticsInitializer) { initMixpanel(context, mixPanelConfigParams) }
        installTracker()
        initialized = AtomicBoolean(true)
    }

    fun sendBrazeInstallId(context: Context) {
        val branchInstance: Branch = Branch.getInstance()
        val brazeInstance: Braze = Braze.getInstance(context)
        // The backslash keeps the dollar sign literal, so the key starts with "$" rather than
        // being a string template.
        branchInstance.setRequestMetadata("\$braze_install_id", brazeInstance.deviceId)
    }
}
