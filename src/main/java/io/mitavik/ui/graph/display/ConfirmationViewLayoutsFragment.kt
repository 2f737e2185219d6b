/*
 * Shows a fragment whose whole view is a Compose hierarchy: a vertically scrolling column of five
 * titled cards followed by promotion chips. Each card builder passes an icon, a title string and a
 * content lambda from ComposableSingletons to TitleCard. The column and the chips share one scroll
 * state. onCreateView builds the ComposeView and calls Body inside ProvideTheme.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import app.theme.AppTheme
import app.theme.AppTheme2.ProvideTheme
import text.asString
import resources.DrawableResources
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.components.PromotionChips
import io.mitavik.ui.components.TitleCard
import io.mitavik.utils.utils.Text
import confirmation.ui.composables.ComposableSingletons

class ConfirmationViewLayoutsFragment : Fragment() {

    @Preview
    @Composable
    fun Body() {
        // One scroll state is created here and handed to both the column and PromotionChips, so
        // both see the same scroll position.
        val state = rememberScrollState()

        // Compose applies modifiers outside-in, so padding sits inside the scroll and moves with
        // the content. The background is drawn only within the padded area, not under the padding.
        Column(
            Modifier
                .verticalScroll(state)
                .padding(AppTheme.dims.spacing)
                .background(AppTheme.colors.materialColors.background),
            Arrangement.spacedBy(AppTheme.dims.spacing),
            Alignment.Start
        ) {
            // The order of these calls sets the order of the cards from top to bottom.
            // Arrangement.spacedBy puts one spacing gap between each pair.
            LocationDetailsCard()
            VehicleDetailsCard()
            DurationDetailsCard()
            PaymentMethodDetailsCard()
            PriceDetailsDetailsCard()

            PromotionChips(scrollState = state, onClick = {})
        }
    }

    @Composable
    fun PriceDetailsDetailsCard() {
        TitleCard(
            icon = ImageResourceHolder(DrawableResources.priceIcon),
            title = Text.StringText("Duration").asString(),
            content = ComposableSingletons.getChargesBreakdownLambda()
        )
    }

    @Composable
    fun PaymentMethodDetailsCard() {
        TitleCard(
            icon = ImageResourceHolder(DrawableResources.paymentIcon),
            title = Text.StringText("Duration").asString(),
            content = ComposableSingletons.getVisaRowLambda()
        )
    }

    @Composable
    fun DurationDetailsCard() {
        TitleCard(
            icon = ImageResourceHolder(DrawableResources.durationIcon),
            title = Text.StringText("Duration").asString(),
            content = ComposableSingletons.getTotalTimeDetailLambda()
        )
    }

    @Composable
    fun VehicleDetailsCard() {
        // This is the only card that fills TitleCard's actions slot, adding an icon button beside
        // the title.
        TitleCard(
            icon = ImageResourceHolder(DrawableResources.vehicleIcon),
            title = Text.StringText("Vehicle").asString(),
            actions = {
                IconButton(
                    {
                        // requireContext throws IllegalStateException if the fragment is not
                        // attached to a context when the button is clicked.
                        Toast.makeText(requireContext(), "Imagg", Toast.LENGTH_LONG)
                            .show()
                    },
                    content = ComposableSingletons.getEditVehicleIconLambda()
                )
            },
            content = ComposableSingletons.getNicknameDetailLambda()
        )
    }

    @Composable
    fun LocationDetailsCard() {
        TitleCard(
            icon = ImageResourceHolder(DrawableResources.locationIcon),
            title = Text.StringText("Location Details").asString(),
            content = ComposableSingletons.getZoneLabelLambda()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreateView runs while the fragment is attached, so requireContext here yields the host
        // context for the ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                // Body and every card read AppTheme dims and colors, and all of them compose
                // within this ProvideTheme block.
                ProvideTheme {
                    Body()
                }
            }
        }
    }


}
