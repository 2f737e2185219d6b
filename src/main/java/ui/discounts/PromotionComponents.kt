/*
 * Shows a discount's promotion details as a vertical stack: the title, the end date and usage
 * count lines, then the description, and a closing divider. Children sit 3dp apart, and spacers
 * add themed gaps before the description and the divider.
 */
package ui.discounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.discounts.Discount
import app.theme.AppTheme
import discounts.di.R

@Composable
fun PromotionDetails(modifier: Modifier = Modifier, discount: Discount) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(3.dp)) {

        Text(
            text = discount.promoTitle,
            style = AppTheme.typography.subtitle1,
        )

        Text(
            text = stringResource(R.string.discount_end_date, discount.endDate),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body2,
        )

        // The usage count is converted to a string before it is inserted into the formatted string
        // resource.
        Text(
            text = stringResource(R.string.discount_usage_count, discount.usageCount.toString()),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body2,
        )

        // The spacer is only 1dp wide, so only its themed height matters, and that height adds to
        // the column's 3dp spacing.
        Spacer(Modifier.size(1.dp, AppTheme.dims.spacingSmall))

        Text(
            text = discount.description,
            style = AppTheme.typography.body1
        )

        Spacer(Modifier.size(1.dp, AppTheme.dims.spacingMedium))

        Divider(Modifier, color = AppTheme.colors.divider, thickness = 1.dp)
    }
}
