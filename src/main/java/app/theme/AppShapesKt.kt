/*
 * Derives the app's shapes from an AppDims, so the corner radii follow whichever dimension set is
 * passed in.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * The button rounds all four corners at standardRounding; headerSign and bottomSheet round only
 * their top corners and keep square bottom corners.
 */
fun createAppShapes(dims: AppDims) = AppShapes(
    materialShapes = Shapes(),
    button = RoundedCornerShape(dims.standardRounding),
    headerSign = RoundedCornerShape(
        topStart = dims.standardRounding,
        topEnd = dims.standardRounding,
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    ),
    bottomSheet = RoundedCornerShape(
        topStart = dims.largeRounding,
        topEnd = dims.largeRounding,
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    ),
)

/**
 * With the defaults, this gives a 6 dp button radius and an 8 dp bottom-sheet top radius.
 */
fun createDefaultAppShapes() = createAppShapes(
    dims = defaultAppDims,
)
