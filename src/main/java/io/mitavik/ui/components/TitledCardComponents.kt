package io.mitavik.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * # TitleCard
 * [Composable] is a card component with predefined paddings and margins for its contents to
 * be aligned according to the app design
 * in case it needs other settings, those settings can be passed as a parameter for the composable.
 * Also in case it needs to add other components as a header along with the title,
 * it can be added through [titleContent] param.
 *
 * ## Parameters
 * @param modifier modifies the card for design adjustments
 * @param titleIcon icon displayed near to the title in the layout
 * @param titleText title of the card
 * @param elevation allows to set a specific elevation to the internal card
 * @param shape used to set a specific shape, like rounded corners
 * @param border used to set a specific border to the card
 * @param backgroundColor sets the card background color
 * @param contentColor used to set the color and opacity of the content
 * @param titleContent is a slot where other composables can be added, making them be aligned to
 * the header, making them as header actions for the card.
 * @param content body of the card, placed below the header
 */
@Composable
public fun TitleCard(
    modifier: Modifier = Modifier,
    titleIcon: ImageResourceHolder,
    titleText: String,
    elevation: Dp = 0.dp,
    shape: Shape = RoundedCornerShape(12.dp),
    border: BorderStroke = BorderStroke(1.dp, AppTheme.colors.outline),
    backgroundColor: Color = AppTheme.colors.cardBackground,
    contentColor: Color = contentColorFor(backgroundColor),
    titleContent: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Arguments are positional and follow Material Card's order. backgroundColor and contentColor
    // share a type, so swapping them would still compile but invert the colors.
    Card(
        modifier,
        shape,
        backgroundColor,
        contentColor,
        border,
        elevation
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With titleContent the header keeps only start padding, with no top or end padding
            // and no spacer below, so the slot's own content sets that spacing. Without it, medium
            // padding on three sides plus the spacer below frame the title.
            Row(
                modifier = if (titleContent == null)
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = AppTheme.dims.medium,
                            top = AppTheme.dims.medium,
                            end = AppTheme.dims.medium
                        )
                else
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = AppTheme.dims.medium,
                        ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The height is capped at 20dp so a large drawable cannot make the header
                    // taller than the title text line.
                    Image(
                        painter = painterResource(titleIcon.imageResource),
                        contentDescription = titleIcon.contentDescription,
                        modifier = Modifier.heightIn(max = 20.dp),
                    )
                    Spacer(modifier = Modifier.size(
                        width = AppTheme.dims.small,
                        height = 1.dp))
                    Text(text = titleText, style = AppTheme.typography.h6)
                }
                // The slot runs in the outer Row's scope, so SpaceBetween pushes whatever it emits
                // to the far end, opposite the icon and title group.
                titleContent?.invoke(this)
            }

            // This gap matches the header's top padding, but only when there is no titleContent,
            // mirroring the padding choice above.
            if (titleContent == null) {
                // Inside a Column only the height adds space; the 1dp width just gives the Spacer
                // a size.
                Spacer(modifier = Modifier.size(
                    width = 1.dp,
                    height = AppTheme.dims.medium))
            }

            // The body gets the same start and end inset as the header, so body content lines up
            // under the icon.
            Column(
                modifier = Modifier
                    .padding(start = AppTheme.dims.medium, end = AppTheme.dims.medium)
                    .fillMaxWidth()
            ) {
                content()
            }
            // The bottom gap is always added, so the body never touches the card's lower edge.
            Spacer(modifier = Modifier.size(
                width = 1.dp,
                height = AppTheme.dims.medium))
        }
    }
}
