/*
 * Shows a transparent, non-cancelable dialog with a centered spinner while a router view model
 * works from the zone arguments and emits navigation effects. The router view model is built
 * lazily and shares one repo and a graph-scoped OnDemandViewModel. onCreate checks both codes,
 * then collects effects while started and passes Navigate effects to navigate. A non-null state
 * error, or a 30-second timer that runs while resumed, pops back with navigateUpSafely.
 */
package io.mitavik.ondemand.router

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import app.theme.AppTheme2
import app.ui2.navigateUpSafely
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.ondemand.NavDestinations
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.ondemand.navigate
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class OnDemandRouterFragment : DialogFragment() {

    val args: OnDemandRouterFragmentArgs by navArgs()

    /**
     * The factory lambda runs only when the view model is first created, so the repo built here is
     * created once and handed to both view models.
     */
    private val routerViewModel by viewModels<OnDemandRouterViewModel> {
        val onDemandRepo = OnDemandProvider.provideOnDemandRepo(requireContext())

        // Scoped to the onDemand nav graph, so other destinations in that graph share this
        // instance. It stays lazy until the router factory reads value.
        val onDemandViewModel: Lazy<OnDemandViewModel> = navGraphViewModels(NavDestinations.onDemandGraph) {
            ViewModelFactory(this, arguments) { handle, dispatcher ->
                OnDemandViewModel(
                    onDemandRepo = onDemandRepo,
                    paymentRepo = PaymentRepoProvider.createPaymentRepo(
                        requireContext()
                    ),
                    vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext()),
                )
            }
        }

        // The !! on both codes throws if either is null. The factory runs on the first access to
        // routerViewModel, which in onCreate comes after the blank check. That check navigates up
        // and returns before routerViewModel is read, so a null code does not reach this line.
        ViewModelFactory(this, arguments) { handle, dispatcher ->
            val startAction = OnDemandRouterAction.GetZoneOptions(
                internalZoneCode = args.internalZoneCode!!,
                signageCode = args.signageCode!!,
                locationName = args.locationName.orEmpty()
            )

            OnDemandRouterViewModel(
                initialAction = startAction,
                graphViewModel = onDemandViewModel.value,
                onDemandRepo = onDemandRepo,
                networkConfig =
                    DefaultNetworkModule.getNetworkConfigProvider(requireContext()),
                dispatcher = dispatcher,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = args
        // After navigating up, onCreate returns, so the effect collection below is not set up.
        if (arguments.internalZoneCode.isNullOrBlank() || arguments.signageCode.isNullOrBlank()) {
            navigateUpSafely()
            return
        }

        // flowWithLifecycle pauses collection below STARTED, so navigate is not called while the
        // fragment is stopped. The job runs in lifecycleScope and is cancelled when the fragment
        // is destroyed.
        routerViewModel.effectFlow.onEach(this::handleState)
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    /**
     * Each Navigate effect is forwarded with OnDemandScreen.Router as the screen it comes from.
     */
    private fun handleState(effect: OnDemandRouterEffect) {
        when (effect) {
            is OnDemandRouterEffect.Navigate -> navigate(effect.destination, OnDemandScreen.Router)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the view's lifecycle owner, so it is disposed when the view is
        // destroyed rather than when it is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme2.ProvideTheme {
                val state = routerViewModel.sharedState.collectAsState()
                // Keyed on the error, so the effect runs again each time the error value changes.
                // A null error, as in the starting state, does nothing.
                LaunchedEffect(state.value.error) {
                    if (state.value.error != null) {
                        navigateUpSafely()
                    }
                }

                Box(
                    modifier = Modifier.background(Color.Transparent),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }
        }
    }

    // Leaves the router if it is still shown when the timeout runs out.
    private val timeoutTimer: CountDownTimer =
        object : CountDownTimer(TIMEOUT_TIMER, TIMEOUT_TIMER) {
            // The tick interval equals the total time, so ticks carry no work and only onFinish
            // matters.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Skips navigation if the fragment has been removed by the time the timer
                // finishes.
                if (!isAdded) return
                navigateUpSafely()
            }
        }

    override fun onPause() {
        super.onPause()
        // Cancelling here and starting again in onResume restarts the full 30 seconds on each
        // resume. Time spent paused does not count toward the timeout.
        timeoutTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        timeoutTimer.start()
    }

    override fun onStart() {
        super.onStart()
        // Applied on each start. When dialog is null, nothing is set.
        setupDialogWindow()
    }

    private fun setupDialogWindow() {
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                // A zero dim amount together with the transparent background leaves the screen
                // behind visible, with only the spinner on top.
                setDimAmount(0f)
            }
            // Back presses and outside taps cannot dismiss the dialog, so it is left through
            // navigation instead.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {
        /**
         * 30,000 ms, or 30 seconds, used both as the countdown length and as the tick interval.
         */
        private const val TIMEOUT_TIMER = 30_000L
    }
}
