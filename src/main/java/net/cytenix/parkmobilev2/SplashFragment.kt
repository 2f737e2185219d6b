/*
 * Shows the startup splash screen and, on devices below API 31, drives the first navigation from
 * the shared splash view model. onResume marks the fragment as waiting and asks the view model to
 * load remote config, while onStart observes its state flow as LiveData. When a Loaded state
 * arrives, the fragment goes either to the legacy-user screen or to the route StartupRouter picks.
 * On API 31 and above the status bar is hidden when the view is created and shown again in onStop.
 */
package net.cytenix.parkmobilev2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.mitavik.android.features.splash.SplashState
import com.mitavik.android.features.splash.SplashViewModel
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ui.fragment.IdlingFragment
import io.mitavik.ui.testing.IdlingState
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import app.navigation2.StartupRouter
import app.theme.AppTheme
import app.ui2.navigatePopping
import io.mitavik.api.providers.DefaultNetworkModule

// Devices before API 31 use the legacy splash layout and navigate from the view model state.
class SplashFragment : IdlingFragment() {
    /**
     * Computed once per instance, so layout choice, config loading and state observation all
     * follow the same branch.
     */
    private val isPreSdk31 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    /**
     * Scoped to the activity, so the factory runs only when no SplashViewModel exists there yet;
     * requireActivity works because the delegate is first read in onResume or onStart, after
     * attachment.
     */
    private val viewModel: SplashViewModel by activityViewModels {
        ViewModelFactory(
            this,
            arguments
        ) { _, dispatcher ->
            SplashViewModel(
                networkConfig = DefaultNetworkModule.getNetworkConfigProvider(
                    requireActivity()
                ),
                configBehavior = ConfigBehavior,
                apiInjectorUtils = DefaultNetworkModule,
                dispatcher = dispatcher
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity?.window?.decorView?.windowInsetsController?.hide(WindowInsets.Type.statusBars())
        }

        return if (isPreSdk31) {
            inflater.inflate(R.layout.splash_view_legacy, container, false)
        } else {
            inflater.inflate(R.layout.splash_view, container, false)
        }
    }

    override fun onResume() {
        super.onResume()

        if (isPreSdk31) {
            // Set before loading so idling-aware tests wait until onSplashStateChanged sets
            // RESUMED.
            idlingState = IdlingState.WAITING
            viewModel.loadRemoveConfig()
        }
    }

    override fun onStart() {
        super.onStart()
        if (isPreSdk31) {
            // The timeout of 10 * 1000 = 10000 ms keeps collecting the flow for ten seconds after
            // the observer goes inactive, and viewLifecycleOwner removes the observer when the
            // view is destroyed.
            viewModel.state.asLiveData(Dispatchers.Main, 10 * 1000)
                .observe(viewLifecycleOwner, ::onSplashStateChanged)
        }
    }

    override fun onStop() {
        super.onStop()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity?.window?.decorView?.windowInsetsController?.show(WindowInsets.Type.statusBars())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.SET_STATUS_BAR_COLOR_VIA_SPLASHSCREEN)) {
            // When the flag is on, the inflated layout must contain compose_view, or findViewById
            // returns null here.
            view.findViewById<ComposeView>(R.id.compose_view).setContent {
                AppTheme {
                }
            }
        }
    }

    private fun onSplashStateChanged(state: SplashState) {
        idlingState = IdlingState.RESUMED

        // When the fragment has no context, the state is dropped, though idling was already
        // released above.
        val context = context ?: return
        handleStateImpl(state, findNavController(), context)
    }

    private fun handleStateImpl(
        state: SplashState,
        navController: NavController,
        context: Context
    ) {
        // Any state other than Loaded causes no navigation.
        if (state is SplashState.Loaded) {
            if (state.isLegacyUser) {
                navController.navigatePopping(R.id.legacyUserFragment, true)
            } else {
                StartupRouter.navigateByConfig(navController, context)
            }
        }
    }
}
