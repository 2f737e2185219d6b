/*
 * Provides composable content for a Google Pay button: a RowScope lambda that fills the button
 * with a box and draws the logo image inside it.
 */
package ui.buttonicons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import resources.DrawableResources

object ButtonIcons {
    // Button content showing the Google Pay logo centred in the button
    val googlePayLambda: @Composable (RowScope.() -> Unit) = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The image gets 70% of the box width and 75% of its height and is aligned to the
            // centre, overriding the box's TopStart. FillHeight scales the logo to that height, so
            // a 48 dp tall button gives a 36 dp logo.
            Image(
                painter = painterResource(DrawableResources.googlePayLogo),
                contentDescription = "Google Pay",
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .fillMaxHeight(0.75f)
                    .align(Alignment.Center),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillHeight,
            )
        }
    }
}
