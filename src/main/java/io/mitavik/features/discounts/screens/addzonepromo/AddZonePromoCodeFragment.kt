/*
 * Hosts a Compose screen that gathers promo codes for one zone and returns them to the previous
 * screen as a fragment result. Typed and scanned codes become actions on the view model. The
 * screen renders the view model's shared state. The view model is built lazily, with a starting
 * state taken from the zone code navigation argument. Both the on-screen back button and the
 * system back button go through one handler, which publishes the joined codes before navigating
 * up.
 */
package io.mitavik.features.discounts.screens.addzonepromo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.deeplink.SessionLinks
import discounts.di.DiscountProvider
import io.mitavik.routes.ScannerType
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.joinWithComma
import io.mitavik.utils.viewmodel.ViewModelFactory
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateUpSafely
import app.theme.AppTheme2.ProvideTheme

class AddZonePromoCodeFragment : BaseScreenFragment() {

    val args: AddZonePromoCodeFragmentArgs by navArgs()

    // The initial state is created together with the view model, on its first access.
    private val viewModel: AddZonePromoCodeViewModel by viewModels {
        val repo = DiscountProvider.provideDiscountRepo(requireContext())

        state = AddPromoCodeState.initialState(args.internalZoneCode)

        ViewModelFactory(this, arguments) { _, dispatcher ->
            AddZonePromoCodeViewModel(
                state,
                repo,
                AddZonePromoAction.LoadPromoCodes,
                dispatcher
            )
        }
    }
    /**
     * Stays unassigned until the view model is first accessed, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var state: AddPromoCodeState

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed even if the fragment survives.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ProvideTheme {
                // The receiver `viewModel` is evaluated before the `initial = state` argument, so
                // `state` is already set by the time it is read.
                val uiState = viewModel.sharedState.collectAsState(initial = state)
                addZonePromoCodeScreen(
                    mapPromoCodeScreenViewState = uiState,
                    onBackClick = this@AddZonePromoCodeFragment::onBackButtonPressed,
                    onScannerClick = {
                        requestCameraPermissionAndDo {
                            // The scanner is opened only after camera permission is granted; the
                            // scanned code comes back through the "scanner_result" listener
                            // registered in onCreate.
                            navigateToDeepLinkSafely(deepLink = SessionLinks.scan(ScannerType.RESULT.ordinal))
                        }
                    },
                    onManualAdd = {
                        viewModel.submitAction(action = AddZonePromoAction.AddPromoCode(it))
                    },
                    onRemove = {
                        viewModel.submitAction(action = AddZonePromoAction.Dismiss)
                    }
                )
            }
        }
    }

    private fun onBackButtonPressed() {
        val discountsValue = viewModel.promoCodeStrings.joinWithComma()
        setFragmentResult(
            "add_zone_discounts_result",
            bundleOf("zone_discounts_value" to discountsValue)
        )
        // The result is set before navigating up so the previous destination can receive it on
        // return.
        navigateUpSafely()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // System back reuses the same handler, so the codes are published whichever way the user
        // leaves.
        addSystemBackPressCallback { onBackButtonPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null barcode is ignored; a non-null one is submitted exactly like a manually entered
        // code.
        setFragmentResultListener("scanner_result") { _, bundle ->
            val result = bundle.getString("barcode_value")
            result?.let { viewModel.submitAction(action = AddZonePromoAction.AddPromoCode(it)) }
        }
    }
}
