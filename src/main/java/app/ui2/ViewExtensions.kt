/*
 * Helpers for Views and Compose: an animated visibility change, a single switch for clickable and
 * enabled, and localized UnitTime text built from plural resources.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.resources.PluralIds
import io.mitavik.utils.utils.UnitTime
import java.util.concurrent.TimeUnit

fun View.setVisibilityWithTransition(visibility: Int, viewGroup: ViewGroup) {
    // Equal visibility is skipped, so no empty transition starts. The 300 ms ChangeBounds animates
    // the bounds change in viewGroup caused by the next line.
    if (this.visibility != visibility) {
        TransitionManager.beginDelayedTransition(viewGroup, ChangeBounds().apply { duration = 300 })
        this.visibility = visibility
    }
}

@Composable
fun pluralStringResource(@PluralsRes pluralId: Int, quantity: Int, vararg formatArgs: Any) =
    LocalContext.current.resources.getQuantityString(pluralId, quantity, *formatArgs)

fun View.setClickableAndEnabled(isClickable: Boolean) {
    this.isClickable = isClickable
    // Both flags share one value, so a view made unclickable also appears disabled.
    this.isEnabled = isClickable
}

@Composable
fun UnitTime.toLocalizedString(): String = buildString {
    append(
        when (unit) {
            // baseTime is both the quantity that picks the plural form and the format argument.
            // For example, 2 hours uses the hours plural form for 2 and fills in 2.
            TimeUnit.DAYS -> pluralStringResource(PluralIds.days, baseTime, baseTime)
            TimeUnit.HOURS -> pluralStringResource(PluralIds.hours, baseTime, baseTime)
            TimeUnit.MINUTES -> pluralStringResource(PluralIds.minutes, baseTime, baseTime)
            else -> ""
        }
    )
    // The remainder is rendered recursively and joined with a space, as in a day part followed by
    // an hour part. Units other than days, hours and minutes add an empty string.
    remainder?.let {
        append(" ")
        append(it.toLocalizedString())
    }
}
