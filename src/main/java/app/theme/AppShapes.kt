/*
 * Bundles the Material shape set with app-specific shapes; card and buttonShape are read-only
 * aliases of headerSign and button.
 */
package app.theme

import androidx.compose.material.Shapes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

@Immutable
data class AppShapes(
    val materialShapes: Shapes,
    val button: Shape,
    val headerSign: Shape,
    val bottomSheet: Shape
) {
    val buttonShape: Shape get() = button
    /**
     * card returns the headerSign shape, which rounds only its top corners.
     */
    val card: Shape get() = headerSign
}
