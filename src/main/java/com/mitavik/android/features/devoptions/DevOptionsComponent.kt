/*
 * Renders a developer options screen as a scrolling Jetpack Compose list, picking one row layout
 * for each option subtype and drawing a thin divider under every row. DevOptionsList sends each
 * option to its row: buttons are drawn inline, NumberOption goes to DevOptionsSelection,
 * TextOption to DevOptionsMultiString and ToggleOption to DevOptionsFlagToggle. Selection and text
 * rows report their title through the shared onSelectionClicked callback. Toggle rows call the
 * option's own onToggle and then the list-level onLocalFlagToggled. Only the toggle row keeps
 * state of its own.
 */
package com.mitavik.android.features.devoptions

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mitavik.android.R
import app.theme.AppTheme

/**
 * Both callbacks are optional; when one is null, its rows still render and take clicks but report
 * nothing.
 */
@Composable
fun DevOptionsList(
    options: List<DevOption>,
    modifier: Modifier = Modifier,
    onSelectionClicked: ((String) -> Unit)? = null,
    onLocalFlagToggled: (() -> Unit)? = null,
) {
    LazyColumn(
        modifier = modifier
            .testTag("devOptionsColumn"),
    ) {
        items(
            items = options,
        ) { option ->

            when (option) {
                 is ButtonOption -> {
                     Box(
                         modifier = Modifier
                             .height(50.dp)
                             .padding(start = dimensionResource(R.dimen.large))
                             .clickable { option.onClick?.invoke() }
                     ) {
                         Text(
                             modifier = Modifier
                                 .align(Alignment.CenterStart),
                             text = option.title,
                             style = AppTheme.typography.materialTypography.subtitle2,
                         )
                     }
                 }
                is NumberOption -> {
                    // The option's number is passed as a drawable resource ID, so it must name an
                    // image resource. A tap reports the title, not the number.
                    DevOptionsSelection(
                        iconRes = option.number,
                        title = option.title,
                        onSelectionClicked
                    )
                }
                is TextOption -> {
                    DevOptionsMultiString(
                        title = option.title,
                        subtitle = option.subtitle,
                        onClick = onSelectionClicked
                    )
                }
                is ToggleOption -> {
                    DevOptionsFlagToggle(option.title, option.isChecked) {
                        // The option's own handler runs first, then the list-level notification,
                        // which gets no arguments and so cannot tell which flag changed.
                        option.onToggle(it)
                        onLocalFlagToggled?.invoke()
                    }
                }
            }
            // Added after every row, the last one included.
            Divider(
                thickness = 1.dp,
                color = Color(0xFFDDDDDD)
            )
        }
    }
}

@Composable
fun DevOptionsFlagToggle(title: String, checked: Boolean, onFlagToggled: (Boolean) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(
                    start = dimensionResource(id = R.dimen.large)
                ),
            text = title,
            style = AppTheme.typography.materialTypography.body2,
        )
        // Without a key, remember reads checked only on first composition; if checked starts false
        // and the caller later passes true, the switch stays off until the user flips it.
        val connectLabel = remember { mutableStateOf(checked) }
        Switch(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.large),
                    end = dimensionResource(id = R.dimen.large),
                )
                .align(Alignment.CenterEnd),
            checked = connectLabel.value,
            onCheckedChange = {
                connectLabel.value = it
                onFlagToggled(connectLabel.value)
            },
        )
    }
}

@Composable
fun DevOptionsMultiString(title: String, subtitle: String, onClick: ((String) -> Unit)?) {
    Column(
        modifier = Modifier
            .padding(dimensionResource(R.dimen.large))
            .clickable {
                // Passes the title rather than the subtitle, so two rows with the same title
                // report the same value.
                onClick?.invoke(title)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = AppTheme.typography.materialTypography.subtitle1,
        )
        Text(
            text = subtitle,
            style = AppTheme.typography.materialTypography.body1,
        )
    }

}

/**
 * iconRes is a plain Int with no drawable annotation, so the resource-type lint check is
 * suppressed here.
 */
@SuppressLint("ResourceType")
@Composable
fun DevOptionsSelection(iconRes: Int, title: String, onClick: ((String) -> Unit)?) {
    Row(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth()
            .clickable { onClick?.invoke(title) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A saturation of 0 turns the icon grayscale through the color filter below; the matrix is
        // rebuilt on each recomposition.
        val desaturateColorMatrix = ColorMatrix()
        desaturateColorMatrix.setToSaturation(0f)

        Image(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.large))
                .height(25.dp)
                .width(25.dp),
            painter = painterResource(id = iconRes),
            contentDescription = title,
            colorFilter = ColorFilter.colorMatrix(desaturateColorMatrix)
        )
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.large)
                ),
            text = title,
            style = AppTheme.typography.materialTypography.subtitle1,
        )
    }
}
