/*
 * Shows a Compose screen where the user enters a guest pass code for the current on-demand zone,
 * and turns the view model's state and effects into UI and navigation. State flows one way:
 * `sharedState` is collected into the screen, and every user input goes back to the view model as
 * a `GuestPassAction`. Navigation comes separately through `effectFlow`, which is collected from
 * `onCreate` while the fragment is at least STARTED. The view model is built on first access, from
 * the guest pass repository, the network config provider and the `OnDemandViewModel` shared by the
 * navigation graph.
 */
package io.mitavik.ondemand.guestpasscode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikTextButton
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.R
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.ondemand.navigate
import io.mitavik.repo.ondemand.data.source.remote.api.di.GuestPassProvider
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.ondemand.data.source.remote.api.repository.GuestPassRepository
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.components.InputField
import io.mitavik.ui.components.TopBar
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.navigateUpSafely
import app.theme.AppTheme
import app.theme.AppTheme2.ProvideTheme

class GuestPassCodeFragment : BaseScreenFragment() {
    /**
     * Lazy, so `requireContext` runs only on first use, inside the view model factory, once the
     * fragment is attached.
     */
    private val guestPassRepo: GuestPassRepository by lazy {
        GuestPassProvider.provideGuestPassRepo(requireContext())
    }
    /**
     * The factory block runs only when no instance exists yet in this fragment's store, so the
     * repositories below are built once per view model, not on every recreation that keeps the
     * store.
     */
    private val viewModel: OnDemandGuestPassViewModel by viewModels {
        ViewModelFactory(this, arguments) { _, dispatcher ->
            val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
            val onDemandRepo = OnDemandProvider.provideOnDemandRepo(requireContext())
            val paymentRepo = PaymentRepoProvider.createPaymentRepo(requireContext())
            // Shared with the rest of the on-demand flow, scoped to its navigation graph.
            val onDemandViewModel: OnDemandViewModel by navGraphViewModels(R.id.ondemandGraph) {
                // This inner factory is consulted only if the graph store has no
                // `OnDemandViewModel` yet; if another screen in the flow created it first, the
                // repositories built above go unused here.
                ViewModelFactory(this, arguments) { _, _ ->
                    OnDemandViewModel(
                        onDemandRepo,
                        vehicleRepo,
                        paymentRepo
                    )
                }
            }
            // The dispatcher handed to the outer factory is passed through, so the guest pass view
            // model runs its work on whatever the factory supplies.
            OnDemandGuestPassViewModel(
                guestPassRepo,
                DefaultNetworkModule.getNetworkConfigProvider(requireContext()),
                onDemandViewModel,
                dispatcher = dispatcher
            )
        }
    }

    @Composable
    internal fun GuestPassScreen(viewModel: OnDemandGuestPassViewModel) {
        // Every emission of `sharedState` recomposes the screen; no UI state is kept locally.
        val state by viewModel.sharedState.collectAsState()

        // Error messages are compared against the `toString` forms of `GuestPassErrorTypes`. Two
        // known types map to localized text, and any other message is displayed as it stands.
        val errorText = when {
            state.error?.message == GuestPassErrorTypes.UnknownError.toString() -> stringResource(
                R.string.v2_common_generic_error_description
            )
            state.error?.message == GuestPassErrorTypes.EmptyField.toString() -> stringResource(
                R.string.v2_od_guest_pass_error_description
            )
            else -> state.error?.message.toString()
        }

        // The back arrow navigates up through `navigateUpSafely` instead of sending an action, so
        // leaving the screen bypasses the view model.
        Scaffold(
            topBar = {
                TopBar(
                    text = stringResource(R.string.v2_od_guest_pass_title),
                    navigationIcon = {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.v2_common_generic_back_cta_accessibility),
                            modifier = Modifier.clickable { navigateUpSafely(this@GuestPassCodeFragment) },
                            tint = AppTheme.colors.onSurface
                        )
                    }
                )
            },
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = AppTheme.dims.paddingMedium,
                            top = 0.dp,
                            end = AppTheme.dims.paddingMedium,
                            bottom = AppTheme.dims.paddingMedium
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The intro text, input and "need a code" link stack here with fixed spacing.
                    // The Next button sits outside the Column so it can pin to the bottom of the
                    // Box.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing)
                    ) {
                        // The zone's location name is inserted into the sentence built by
                        // `createAnnotatedString`, in bold.
                        Text(
                            text = createAnnotatedString(state.sharedData?.zone?.locationName.toString()),
                            color = AppTheme.colors.primary,
                            style = AppTheme.typography.materialTypography.body1
                        )

                        // The field shows the code stored in the shared session. Each keystroke is
                        // sent as `UpdateGuestPassCode`, so typed text appears only after the view
                        // model writes it back into `sharedState`. The keyboard's search action
                        // submits exactly like the Next button.
                        InputField(
                            modifier = Modifier.testTag("guestPassTextField"),
                            value = state.sharedData?.currentSession?.guestPassCode?.toString().orEmpty(),
                            errorMessage = errorText,
                            label = stringResource(R.string.v2_od_guest_pass_input_label),
                            isError = state.error != null,
                            keyboardType = KeyboardType.Text,
                            keyboardActions = KeyboardActions(
                                onSearch = {
                                    viewModel.submitAction(
                                        GuestPassAction.SubmitButtonPressed(
                                            state.sharedData?.currentSession?.guestPassCode?.toString().orEmpty(),
                                            state.sharedData?.zone?.internalZoneCode.toString()
                                        )
                                    )
                                }
                            ),
                            onValueChange = { viewModel.submitAction(GuestPassAction.UpdateGuestPassCode(it)) },
                        )
                        // `ContinueClicked` is for users without a code; any screen change it
                        // causes arrives later through `effectFlow`.
                        MitaVikTextButton(
                            onClick = {
                                viewModel.submitAction(GuestPassAction.ContinueClicked)
                            },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .testTag("dontHaveCode"),
                            text = stringResource(R.string.v2_od_guest_pass_need_code),
                        )
                    }
                    // Disabled while `isLoading` is true, so a second submit can't start while one
                    // is pending. It sends the current code (empty if none) with the zone's
                    // internal code.
                    MitaVikButton(
                        onClick = {
                            viewModel.submitAction(
                                GuestPassAction.SubmitButtonPressed(
                                    state.sharedData?.currentSession?.guestPassCode?.toString().orEmpty(),
                                    state.sharedData?.zone?.internalZoneCode.toString()
                                )
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .testTag("nextButton"),
                        text = stringResource(R.string.v2_common_generic_next_cta),
                        enabled = !state.isLoading
                    )
                }
            }
        )
    }

    @Composable
    fun createAnnotatedString(value: String): AnnotatedString {
        return buildAnnotatedString {
            append(stringResource(R.string.v2_od_guest_pass_section_one))
            append(" ")
            withStyle(
                style = SpanStyle(color = AppTheme.colors.primary, fontWeight = FontWeight.Bold)
            ) {
                append(value)
            }
            append(stringResource(R.string.v2_od_guest_pass_section_two))
        }
    }

    /**
     * `Navigate` is the only effect handled. It passes the destination plus
     * `OnDemandScreen.GuestPass` as the screen being left.
     */
    private fun handleEffect(effect: GuestPassEffect) {
        when (effect) {
            is GuestPassEffect.Navigate -> navigate(
                effect.destination,
                OnDemandScreen.GuestPass
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing in `onCreate` gives one collector per fragment instance; subscribing in
        // `onCreateView` would add one per recreated view. `flowWithLifecycle` stops collecting
        // below STARTED, so navigation isn't attempted while the fragment is stopped.
        // `lifecycleScope` cancels the collector on destroy. This is also the first access to
        // `viewModel`, which builds it.
        viewModel.effectFlow.onEach { effect ->
            handleEffect(effect)
        }.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle ends, even though the
            // fragment itself may live on, for example on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // `ProvideTheme` supplies the `AppTheme` colors, dims and typography that
                // `GuestPassScreen` and `createAnnotatedString` read.
                ProvideTheme {
                    GuestPassScreen(viewModel)
                }
            }
        }
}
