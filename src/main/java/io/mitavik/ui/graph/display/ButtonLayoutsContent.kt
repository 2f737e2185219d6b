/*
 * A sample screen that draws each of the app's button variants with the same label inside the
 * shared top-bar scaffold. Its only state is the top-level flag, and the caller owns it: the
 * switch reports changes through onTopLevelScreenChange, and the new value comes back as
 * isTopLevelScreen, which hides the back button.
 */
package io.mitavik.ui.graph.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mitavik.ui.components.BackButtonTopBarScaffold
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikOutlineButton
import ui.buttonicons.MitaVikTextButton

/**
 * Compose button samples under a back-button top bar titled [label]; the switch shows the bar as a
 * top-level screen (no back button) or a nested one.
 */
@Composable
fun ButtonLayoutsContent(
    label: String,
    isTopLevelScreen: Boolean,
    onTopLevelScreenChange: (Boolean) -> Unit,
) {
    // Back presses do nothing on this screen.
    BackButtonTopBarScaffold(
        title = label,
        onBackButtonPressed = {},
        hideBackButton = isTopLevelScreen,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the label all the spare width, so the switch sits at the end of
                // the row.
                Text(text = "Top level screen", modifier = Modifier.weight(1f))
                Switch(checked = isTopLevelScreen, onCheckedChange = onTopLevelScreenChange)
            }
            MitaVikButton(onClick = {}, text = label)
            // The second filled button is disabled so that state shows beside the enabled one;
            // every click handler here is empty.
            MitaVikButton(onClick = {}, text = label, enabled = false)
            MitaVikOutlineButton(onClick = {}, text = label)
            MitaVikTextButton(onClick = {}, text = label)
        }
    }
}
