/*
 * Shows a transparent, non-cancelable dialog with a centered spinner while it decides where the
 * reservations flow should go. In onCreate it reads feature flags and location permission state,
 * submits exactly one starting action to the view model, and then collects the view model's
 * navigation effects while the fragment is started. The fragment leaves through navigateUpSafely
 * when the shared state reports an error, or when the 5000 ms timer finishes. That timer restarts
 * on every resume and is cancelled on every pause.
 */
package io.mitavik.reservations.router

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.theme.AppTheme
import app.location.LocationPermissionChecker
import app.ui2.navigateUpSafely
import app.reservations.navigate
import com.mitavik.location.PMLocationProvider
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReservationsRouterFragment : DialogFragment() {

    /**
     * The factory is built by the companion's createViewModelFactory, which passes this fragment
     * and its arguments.
     */
    private val viewModelDelegate = viewModels<ReservationsRouterViewModel>(
        factoryProducer = { createViewModelFactory(this) }
    )
    private val viewModel: ReservationsRouterViewModel get() = viewModelDelegate.value

    // Leaves the router if no navigation happened within the time out
    private val redirectTimer = object : CountDownTimer(REDIRECT_TIME_OUT, REDIRECT_TIME_OUT) {
        override fun onFinish() {
            // The timer can finish after the fragment has been detached, and navigating without a
            // host would fail, so it returns early in that case.
            if (!isAdded) return

            navigateUpSafely()
        }

        override fun onTick(millis: Long) {
            // no-op
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isNewSearchForceEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.FORCE_NEW_RESERVATIONS_SEARCH_ENABLED)
        val isNewSearchEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_RESERVATIONS_SEARCH_ENABLED)
        val isGeofenceFlagEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_GEOFENCE_ENABLED)
        // This check asks the system directly for coarse location permission, separately from
        // LocationPermissionChecker below.
        val isGeofenceFeatureEnabled = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val isPermissionGranted = LocationPermissionChecker.isGranted(requireContext())

        // Picks the initial route from the feature flags and location availability
        when {
            isNewSearchForceEnabled -> viewModel.submitAction(RouterAction.NewSearch)
            !isNewSearchEnabled -> viewModel.submitAction(RouterAction.ShowMap)
            // Checking the geofence needs the flag and both permission checks to pass, and only
            // this branch builds a location provider.
            isGeofenceFlagEnabled && isGeofenceFeatureEnabled && isPermissionGranted ->
                viewModel.submitAction(RouterAction.CheckGeofenceLocation(PMLocationProvider(requireContext())))
            isGeofenceFlagEnabled -> viewModel.submitAction(RouterAction.ShowMap)
            else -> viewModel.submitAction(RouterAction.NewSearch)
        }

        // Effects are handled only while the lifecycle is at least STARTED, so no navigation is
        // attempted from the background. Collection ends with lifecycleScope when the fragment is
        // destroyed.
        viewModel.effectFlow
            .onEach { effect -> handleEffect(effect) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view's lifecycle owner is destroyed, so it is
            // rebuilt together with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    val state by viewModel.sharedState.collectAsState()

                    // Keyed on state.error, so the effect runs again each time the error value
                    // changes. Any non-null error closes the router.
                    LaunchedEffect(state.error) {
                        if (state.error != null) {
                            navigateUpSafely()
                        }
                    }

                    Box(
                        modifier = Modifier.background(Color.Transparent),
                        contentAlignment = Alignment.TopStart
                    ) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }

    private fun handleEffect(effect: RouterEffect) {
        // Each Navigate effect is sent on with Router as its source screen.
        when (effect) {
            is RouterEffect.Navigate -> navigate(
                to = effect.destination,
                from = ReservationsScreen.Router
            )
        }
    }

    override fun onPause() {
        super.onPause()
        redirectTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        redirectTimer.start()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The window gets a transparent background and no dimming, so only the spinner is visible.
     * Back press and outside touches cannot close it, which leaves navigation, an error or the
     * timer as the ways out.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        with(dialog.window) {
            this?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            this?.setDimAmount(0F)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    companion object {
        /**
         * Used as both the total duration and the tick interval of redirectTimer, in milliseconds.
         */
        const val REDIRECT_TIME_OUT = 5000L

        private fun createViewModelFactory(fragment: ReservationsRouterFragment) = ViewModelFactory<ReservationsRouterViewModel>(fragment, fragment.arguments) { handle, dispatcher ->
            createViewModel(handle, dispatcher)
        }

        /**
         * The view model starts from Idle. The real starting route is submitted afterwards in
         * onCreate.
         */
        private fun createViewModel(
            savedStateHandle: SavedStateHandle,
            dispatcher: CoroutineDispatcher
        ): ReservationsRouterViewModel {
            return ReservationsRouterViewModel(
                RouterAction.Idle,
                dispatcher
            )
        }
    }
}
