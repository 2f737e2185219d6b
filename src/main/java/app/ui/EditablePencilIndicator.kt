/*
 * Icon button that shows the edit-vehicle drawable tinted blue and calls editVehicleAction on tap;
 * the caller's modifier sizes and places the button, while the icon itself is capped at 20dp high
 * and announced with contentDescription.
 */
package app.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resources.DrawableResources

@Composable
internal fun EditablePencilIndicator(modifier: Modifier, contentDescription: String, editVehicleAction: () -> Unit) {
    IconButton(onClick = editVehicleAction, modifier) {
        Icon(
            painter = painterResource(DrawableResources.editVehicle),
            contentDescription = contentDescription,
            modifier = Modifier.heightIn(max = 20.dp),
            tint = Color.Blue
        )
    }
}
