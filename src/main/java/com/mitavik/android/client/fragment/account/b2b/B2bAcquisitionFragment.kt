/*
 * Hosts the business account upgrade screen as a Compose view inside a fragment. onCreate stores
 * the parent activity and a location provider, then logs a "tapped" analytics event. onCreateView
 * reads three screen configs from the view model and renders the content, which recomposes from
 * the view model's shared state. Both logging methods need onCreate to have run first, because
 * they read the lateinit location provider and the stored activity.
 */
package com.mitavik.android.client.fragment.account.b2b

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import analytics.braze.events.BrazeEvent
import analytics.braze.events.PropertyValue
import app.analytics.AnalyticsHub
import app.theme.AppTheme2
import com.mitavik.location.LocationProvider
import com.mitavik.location.PMLocationProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.settings.account.networking.B2bAcquisitionRepo
import io.mitavik.settings.account.ui.b2b.B2bAcquisitionViewModel
import io.mitavik.settings.account.ui.b2b.BusinessAccountInfoConfig
import io.mitavik.settings.account.ui.b2b.ConfirmationAccountUpgradeConfig
import io.mitavik.settings.account.ui.b2b.StandardAccountInfoConfig
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.viewmodel.ViewModelFactory
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class B2bAcquisitionFragment : BaseScreenFragment() {
    // ViewModel
    val viewModel: B2bAcquisitionViewModel by viewModels {
        // The factory runs lazily on the first access to viewModel, so requireContext only
        // succeeds once the fragment is attached; it also receives the fragment arguments.
        ViewModelFactory(this, arguments) { _, dispatcher ->
            val paymentRepo = PaymentRepoProvider.createPaymentRepo(requireContext())
            val b2bAcquisitionRepo = B2bAcquisitionRepo.initWithContext(requireContext())
            val configProvider = DefaultNetworkModule.getNetworkConfigProvider(requireContext())
            return@ViewModelFactory B2bAcquisitionViewModel(
                dispatcher,
                b2bAcquisitionRepo = b2bAcquisitionRepo,
                networkConfig = configProvider,
                analyticsLogger = AnalyticsHub,
                paymentRepo = paymentRepo
            )
        }
    }

    // Parent Activity
    private var context: Activity? = null

    // Location
    private lateinit var locationProvider: LocationProvider

    // Extras
    lateinit var standardAccountInfoConfig: StandardAccountInfoConfig
    /**
     * Like the field above and below, this is assigned in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var businessAccountInfoConfig: BusinessAccountInfoConfig
    lateinit var confirmationAccountUpgradeConfig: ConfirmationAccountUpgradeConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ctx = requireContext()
        // The logging methods do nothing while this is null; it is set here and never cleared.
        context = requireActivity()
        locationProvider = PMLocationProvider(ctx)

        // This call must stay after the location provider is assigned, since the logging coroutine
        // reads that lateinit field.
        logB2BCustomerAcquisitionTapped()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val ctx = requireContext()

        val composeView = ComposeView(ctx).apply {
            // Disposes the composition with the fragment's view lifecycle rather than on window
            // detach, so the composition does not outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // Get extras for each views
            standardAccountInfoConfig = viewModel.getStandardAccountInfoConfig()
            businessAccountInfoConfig = viewModel.getBusinessAccountInfoConfig()
            confirmationAccountUpgradeConfig = viewModel.getConfirmationConfig()


            // The content receives the fragment itself, so it can read the configs assigned just
            // above; they must be set before this point.
            setContent {
                // Each new value emitted by sharedState triggers a recomposition with the updated
                // view state.
                val viewState by viewModel.sharedState.collectAsState()
                AppTheme2.ProvideTheme {
                    B2bAcquisitionFragmentContent(this@B2bAcquisitionFragment, viewState)
                }
            }
        }
        return composeView

    }

    //region logs
    private fun logB2BCustomerAcquisitionTapped() {
        // The location lookup and the event send run on the IO dispatcher, and lifecycleScope
        // cancels the work if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            context?.let { it ->
                try {
                    // cityState may be null. In that case the city property gets the literal
                    // string "null" from toString, while the state property gets a null stateName.
                    val cityState = locationProvider.getCityState()
                    BrazeEvent.B2BCustomerAcquisitionTapped(
                        city = PropertyValue.CityStateProperty(cityState.toString()),
                        state = PropertyValue.StateProperty(cityState?.stateName),
                        date = PropertyValue.DateProperty(Calendar.getInstance().time)
                    ).logEvent(it)
                } catch (e: Exception) {
                    // Handle exceptions during logging Braze event
                    return@launch
                }
            }
        }
    }

    /**
     * This mirrors the tapped log but sends the upgraded event. Any exception from the location
     * lookup or from logging is swallowed, and the event is dropped silently.
     */
    fun logB2BCustomerAcquisitionUpgraded() {
        lifecycleScope.launch(Dispatchers.IO) {
            context?.let { it ->
                try {
                    val cityState = locationProvider.getCityState()
                    BrazeEvent.B2BCustomerAcquisitionUpgraded(
                        city = PropertyValue.CityStateProperty(cityState.toString()),
                        state = PropertyValue.StateProperty(cityState?.stateName),
                        date = PropertyValue.DateProperty(Calendar.getInstance().time)
                    ).logEvent(it)
                } catch (e: Exception) {
                    // Handle exceptions during logging Braze event
                    return@launch
                }
            }
        }
    }
    //endregion

}
