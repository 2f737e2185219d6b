/*
 * Holds fixed composable lambdas that render sample content for a parking confirmation screen:
 * zone, vehicle, duration, payment card and charge breakdown. Each lambda is stored once in the
 * object, so the same instance is reused wherever it is passed. Some lambdas nest others: the
 * warning text sits inside a rounded surface, and that surface fills the custom slot of the
 * vehicle detail.
 */
package confirmation.ui.composables

import app.common.utils.asString
import app.theme.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resources.DrawableResources
import io.mitavik.ui.components.ChargeItem
import io.mitavik.ui.components.ItemizedReceipt
import io.mitavik.ui.components.PromoCodeReceipt
import io.mitavik.ui.components.VerticalItemDetail
import io.mitavik.ui.components.VerticalTwoItemDetail
import io.mitavik.utils.utils.Text

/**
 * Shared composable lambdas used by the confirmation view layouts.
 */
internal object ComposableSingletons {
    val zoneLabelLambda: @Composable () -> Unit = {
        VerticalItemDetail(
            label = Text.StringText("Zone").asString(),
            value = Text.StringText("# 70301 (Atlanta, GA)").asString()
        )
    }

    /**
     * The icon is capped at 20dp tall and is tinted with a fixed blue instead of a theme color.
     */
    val editVehicleIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.editVehicle),
            contentDescription = "Edit Vehicle",
            modifier = Modifier.heightIn(max = 20.dp),
            tint = Color.Blue
        )
    }

    val doubleCheckTextLambda: @Composable () -> Unit = {
        Text(
            text = "Double check this!",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = AppTheme.colors.warning,
            style = AppTheme.typography.textStyle
        )
    }

    /**
     * Takes a RowScope receiver because it is passed as the custom slot of VerticalTwoItemDetail.
     * It puts the warning text on a surface with 14dp rounded corners.
     */
    val verticalTwoItemDetailLambda: @Composable RowScope.() -> Unit = {
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = AppTheme.colors.surface,
            content = doubleCheckTextLambda
        )
    }

    /**
     * This is the only detail here that fills the custom slot, so the vehicle row also shows the
     * rounded warning label.
     */
    val nicknameDetailLambda: @Composable () -> Unit = {
        VerticalTwoItemDetail(
            labelLeft = Text.StringText("Nickname").asString(),
            valueLeft = Text.StringText("Zippy").asString(),
            labelRight = Text.StringText("License Plate").asString(),
            valueRight = Text.StringText("DMD123 (GA)").asString(),
            custom = verticalTwoItemDetailLambda
        )
    }

    val totalTimeDetailLambda: @Composable () -> Unit = {
        VerticalTwoItemDetail(
            labelLeft = Text.StringText("Total Time").asString(),
            valueLeft = Text.StringText("1 Hour").asString(),
            labelRight = Text.StringText("End Time").asString(),
            valueRight = Text.StringText("Aug 9, 5:31 PM").asString()
        )
    }

    /**
     * Bottom alignment lines up the bottom edges of the card logo and the number. The number's top
     * padding makes it taller without lifting its baseline off that shared bottom.
     */
    val visaRowLambda: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.Bottom) {
            Image(
                painter = painterResource(DrawableResources.visa),
                contentDescription = "Visa",
                modifier = Modifier.heightIn(max = 20.dp)
            )
            // The 1dp height only gives the spacer a size; its width sets the horizontal gap.
            Spacer(Modifier.size(width = AppTheme.dims.spacingMedium, height = 1.dp))
            Text(
                text = "1111",
                modifier = Modifier.padding(top = AppTheme.dims.spacingMedium),
                style = AppTheme.typography.body1,
                color = AppTheme.colors.textPrimary
            )
        }
    }

    /**
     * The displayed total is fixed text that matches the rows: $3.00 + $0.50 = $3.50. remember
     * keeps one empty onClick instance across recompositions, but the charge list is rebuilt on
     * every composition.
     */
    val chargesBreakdownLambda: @Composable () -> Unit = {
        val charges: List<ChargeItem> = listOf(
            ChargeItem("Parking Subtotal", "$3.00", AppTheme.colors.textPrimary, null),
            ChargeItem("Transaction Fee", "$0.50", AppTheme.colors.textPrimary, null)
        )
        PromoCodeReceipt(
            count = 1,
            onClick = remember { {} }
        ) {
            // The itemized rows render as the content of the promo code receipt.
            ItemizedReceipt(
                charges = charges,
                total = "$3.50"
            )
        }
    }
}
