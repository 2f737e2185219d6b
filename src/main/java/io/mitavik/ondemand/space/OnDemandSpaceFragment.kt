/*
 * Shows a Compose screen where the user enters a space number for the zone held in the on-demand
 * flow's shared state, then moves on. Each keystroke, search-key press and Next tap goes to
 * OnDemandSpaceViewModel as a SpaceAction. The screen redraws from that model's sharedState. A
 * navigation-graph-scoped OnDemandViewModel is passed into the space model, so data can be shared
 * with the other screens in the graph. One-off navigation effects come back through effectFlow,
 * which is collected from onCreate.
 */
package io.mitavik.ondemand.space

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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import ui.buttonicons.MitaVikButton
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.R
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.ondemand.navigate
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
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

@ExperimentalComposeUiApi
class OnDemandSpaceFragment : BaseScreenFragment() {

    /**
     * This factory lambda runs once, on the first read of viewModel in onCreate. It builds the
     * three repositories from the context and hands them to both factories.
     */
    private val viewModel: OnDemandSpaceViewModel by viewModels {
        val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
        val onDemandRepo = OnDemandProvider.provideOnDemandRepo(requireContext())
        val paymentRepo = PaymentRepoProvider.createPaymentRepo(requireContext())
        // Shared on-demand flow view model, scoped to the navigation graph
        val onDemandViewModel by navGraphViewModels<OnDemandViewModel>(navGraphId = R.id.ondemandGraph) {
            // onDemandViewModel is a lazy delegate that is only resolved when it is passed into
            // OnDemandSpaceViewModel below. The ondemandGraph destination must be on the back
            // stack at that point, or navGraphViewModels throws. If the graph already holds an
            // OnDemandViewModel, this factory is not used.
            ViewModelFactory(owner = this, defaultArgs = arguments) { _, _ ->
                OnDemandViewModel(onDemandRepo, vehicleRepo,paymentRepo)
            }
        }
        // The first factory argument is ignored. The dispatcher the factory supplies is passed on
        // so the space model can run its work on it.
        ViewModelFactory(owner = this, defaultArgs = arguments) { _, dispatcher ->
            OnDemandSpaceViewModel(onDemandRepo, onDemandViewModel, dispatcher = dispatcher)
        }
    }

    @Composable
    @Suppress("LongMethod")
    @ExperimentalComposeUiApi
    internal fun SpaceNumberScreen(model: OnDemandSpaceViewModel) {
        // The controller can be null when no software keyboard is available, so it is only ever
        // used through a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current

        val spaceNumberLabel = stringResource(R.string.space_number_label)
        val emptySpaceNumberError = stringResource(R.string.empty_space_number_error)

        // collectAsState recomposes the screen on every new sharedState emission. The click and
        // search lambdas below read state.value when they fire, so they see the latest data.
        val state = model.sharedState.collectAsState()

        // derivedStateOf re-runs only when the state it reads changes. Since remember has no keys,
        // the two strings captured at first composition stay in use. If the error message equals
        // EmptyString.toString(), the empty-space error text is shown. If it equals
        // InvalidSpaceNumber.toString(), the plain label is shown. Any other message is shown as
        // is, and no error gives "".
        val spaceNumberText by remember {
            derivedStateOf {
                when (state.value.error?.message) {
                    SpaceErrorTypes.InvalidSpaceNumber.toString() -> spaceNumberLabel
                    SpaceErrorTypes.EmptyString.toString() -> emptySpaceNumberError
                    else -> state.value.error?.message ?: ""
                }
            }
        }

        Scaffold(
            modifier = Modifier.padding(
                start = AppTheme.dims.screenPadding,
                end = AppTheme.dims.screenPadding,
                bottom = AppTheme.dims.screenPadding
            ),
            topBar = {
                TopBar(
                    text = stringResource(R.string.space_number_title),
                    navigationIcon = {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.back_content_description),
                            modifier = Modifier.clickable(onClick = {
                                navigateUpSafely(fragment = this@OnDemandSpaceFragment)
                            }),
                            tint = AppTheme.colors.iconTint
                        )
                    }
                )
            },
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The Box fills the scaffold body and applies the Scaffold's content padding
                    // so nothing sits under the top bar. Its full size lets the Next button align
                    // to the bottom edge.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(it),
                        contentAlignment = Alignment.TopStart

                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(AppTheme.dims.itemSpacing),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The zone name goes through Kotlin's nullable toString(), so a
                            // missing zone or name shows the text "null" before the space label.
                            Text(
                                text = createAnnotatedString(state.value.sharedData?.zone?.locationName.toString()),
                                color = AppTheme.colors.textPrimary,
                                style = AppTheme.typography.styles.body1
                            )
                            // The field is fully controlled. Its text is
                            // currentSession.licensePlate from shared state, and each edit is only
                            // sent as UpdateSpaceNumber, so typed text appears after the model
                            // publishes new state. isError is true for any error, whatever its
                            // message.
                            InputField(
                                modifier = Modifier.testTag("spaceTextField"),
                                value = state.value.sharedData?.currentSession?.licensePlate.toString(),
                                label = spaceNumberText,
                                placeholder = stringResource(id = R.string.space_number_placeholder),
                                isError = state.value.error != null,
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Search,
                                keyboardActions = KeyboardActions(onSearch = {
                                    val zoneCode = state.value.sharedData?.zone?.internalZoneCode.toString()
                                    val spaceNumber = state.value.sharedData?.currentSession?.licensePlate.toString()
                                    model.submitAction(SpaceAction.NextButtonPressed(internalZoneCode = zoneCode, spaceNumber = spaceNumber))
                                    keyboardController?.hide()
                                }),
                                onValueChange = {
                                    model.submitAction(SpaceAction.UpdateSpaceNumber(it))
                                },
                            )
                        }
                        // The button sends the same NextButtonPressed action as the search key but
                        // leaves the keyboard as it is. The isLoading flag from state drives its
                        // loading display.
                        MitaVikButton(
                            onClick = {
                                val zoneCode = state.value.sharedData?.zone?.internalZoneCode.toString()
                                val spaceNumber = state.value.sharedData?.currentSession?.licensePlate.toString()
                                model.submitAction(SpaceAction.NextButtonPressed(internalZoneCode = zoneCode, spaceNumber = spaceNumber))
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .testTag("nextButton"),
                            text = stringResource(R.string.next_button_text),
                            loading = state.value.isLoading
                        )
                    }
                }
            }
        )
    }

    /**
     * This is composable because stringResource and AppTheme colours read composition locals. For
     * a location name of "North", it yields a bold "North", then a space, then the plain
     * space_label string.
     */
    @Composable
    @SuppressWarnings("MaxLineLength")
    private fun createAnnotatedString(s: String): AnnotatedString = buildAnnotatedString {
        withStyle(SpanStyle(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold)) {
            append(s)
        }

        append(" ")
        append(stringResource(id = R.string.space_label))
    }

    /**
     * Every Navigate effect goes through the shared navigate helper, with SpaceNumber as the
     * screen it came from.
     */
    private fun handleEffect(effect: SpaceNavigation) {
        when (effect) {
            is SpaceNavigation.Navigate -> navigate(effect.destination, OnDemandScreen.SpaceNumber)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection runs on the fragment's own lifecycleScope, so it outlives view recreation.
        // flowWithLifecycle cancels the upstream collection below STARTED and restarts it on
        // return, so navigation only happens while the fragment is at least started.
        viewModel.effectFlow
            .onEach { handleEffect(it) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DisposeOnViewTreeLifecycleDestroyed disposes the composition when the fragment's view
        // lifecycle ends, while viewModel keeps its state for the next view.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ProvideTheme {
                    SpaceNumberScreen(viewModel)
                }
            }
        }
    }
}
