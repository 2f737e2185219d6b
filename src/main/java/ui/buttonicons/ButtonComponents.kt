/*
 * Composable buttons that share the app theme's button shape and button typography. GPayButton
 * wraps a black Material Button around ButtonIcons.googlePayLambda, and LargeCallToActionButton is
 * a bordered, optionally clickable Box holding caller content. The filled, outlined and text
 * MitaVik buttons each start from defaultButtonModifier and then chain the caller's modifier after
 * it, so the theme's height, minimum width and padding are applied before any caller settings.
 */
package ui.buttonicons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import resources.StringIds
import app.theme.AppTheme
import io.mitavik.ui.components.button.ButtonType

@Composable
fun GPayButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background stays black in both enabled and disabled states, so the button's surface
    // looks the same either way.
    val googleColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.Black,
        contentColor = Color.White,
        disabledBackgroundColor = Color.Black,
        disabledContentColor = Color.Black
    )
    // The 8.dp padding comes before the caller's modifier, so it always sits outermost. The 120.dp
    // minimum width and 48.dp height come after it, so they size the area inside whatever the
    // caller adds.
    Box(modifier = Modifier
        .padding(8.dp)
        .then(modifier)
        .then(
            Modifier
                .defaultMinSize(minWidth = 120.dp)
                .height(48.dp)
        )) {
        // The Button fills the Box, so its size comes from the Box's 48.dp height and minimum
        // width. Elevation is 1.dp in every state, so pressing or disabling it does not change the
        // shadow.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxSize(),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 1.dp,
                pressedElevation = 1.dp,
                disabledElevation = 1.dp
            ),
            shape = AppTheme.shapes.buttonShape,
            colors = googleColors,
            content = ButtonIcons.googlePayLambda
        )
    }
}

@Composable
fun LargeCallToActionButton(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // The clip comes before clickable, so the press ripple stays inside the button shape. When
    // onClick is null, clickable is disabled and the Box gives no click response.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(90.dp)
            .clip(AppTheme.shapes.buttonShape)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .border(
                width = AppTheme.dims.borderWidth,
                color = AppTheme.colors.materialColors.primary,
                shape = AppTheme.shapes.buttonShape
            ),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
fun MitaVikButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    text: String,
    loading: Boolean = false
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .defaultButtonModifier()
            .then(modifier),
        enabled = enabled,
        shape = AppTheme.shapes.buttonShape,
        colors = colors
    ) {
        // The loading flag only swaps the label for a spinner; the enabled flag and onClick are
        // passed to Button unchanged.
        if (loading) {
            val loadingDesc = stringResource(StringIds.loadingDescription)
            // clearAndSetSemantics replaces the spinner's own semantics with one localized
            // description, so accessibility services announce only the loading text.
            Box(
                modifier = Modifier.clearAndSetSemantics {
                    this.contentDescription = loadingDesc
                },
                contentAlignment = Alignment.TopStart
            ) {
                // The spinner uses the content color for the current enabled state, the same color
                // the text label would have, so it matches the button's style.
                CircularProgressIndicator(
                    modifier = Modifier.size(AppTheme.dims.progressIndicatorSize),
                    color = colors.contentColor(enabled = enabled).value,
                    strokeWidth = 3.dp
                )
            }
        } else {
            Text(
                text = text,
                style = AppTheme.typography.materialTypography.button
            )
        }
    }
}

@Composable
fun MitaVikOutlineButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Black),
    text: String
) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .defaultButtonModifier()
            .then(modifier),
        enabled = enabled,
        shape = AppTheme.shapes.buttonShape,
        border = BorderStroke(1.dp, colors.contentColor(enabled = true).value),
        colors = colors
    ) {
        Text(
            text = text,
            style = AppTheme.typography.materialTypography.button
        )
    }
}

@Composable
fun MitaVikTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    type: ButtonType = ButtonType.Secondary,
    text: String,
    icon: Pair<Int, Int>? = null
) {
    // The one color taken from type sets both the text color through textButtonColors and the icon
    // tint below.
    val color = type.color
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .defaultButtonModifier()
            .then(modifier),
        enabled = enabled,
        shape = AppTheme.shapes.buttonShape,
        colors = ButtonDefaults.textButtonColors(contentColor = color)
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The first value of icon goes to painterResource as a drawable id, and the second
            // goes to stringResource as the content description. A null icon renders only the
            // text.
            icon?.let {
                Image(
                    painter = painterResource(it.first),
                    contentDescription = stringResource(it.second),
                    modifier = Modifier
                        .padding(end = AppTheme.dims.iconPadding),
                    colorFilter = ColorFilter.tint(color)
                )
            }
            Text(
                text = text,
                style = AppTheme.typography.materialTypography.button
            )
        }
    }
}

// Common height, minimum width and vertical padding shared by the standard buttons.
private fun Modifier.defaultButtonModifier() = composed {
    // composed lets the AppTheme values be read during composition. Because padding comes after
    // the fixed height, the vertical padding is taken out of buttonHeight rather than added to it.
    // The Material button is drawn inside that padding.
    height(AppTheme.dims.buttonHeight)
        .defaultMinSize(minWidth = AppTheme.dims.buttonMinWidth)
        .padding(vertical = AppTheme.dims.buttonVerticalPadding)
}
