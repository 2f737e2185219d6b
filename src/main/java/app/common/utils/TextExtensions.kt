/*
 * Turns a Text value into a plain string inside a composable, looking up resource text by its id.
 */
package app.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.mitavik.utils.utils.Text

@Composable
fun Text.asString(): String {
    return when (this) {
        is Text.StringText -> value
        Text.EmptyText -> ""
        is Text.ResourceText -> stringResource(resId)
    }
}
