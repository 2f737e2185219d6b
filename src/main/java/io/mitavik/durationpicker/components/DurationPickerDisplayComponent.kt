/*
 * Shows a minute count as a tappable duration readout. It uses large numbers for days, hours and
 * minutes with smaller unit labels under each, or a placeholder text when the count is zero.
 * DurationPickerDisplay turns the minutes into a DurationModel through fromMinutesToDuration,
 * which also builds the spoken description. It then picks which children to emit and gets a
 * ConstraintSet from createConstraintSet. applyConstraints and the constrain helpers place every
 * child by the layoutId strings of DurationPickerDisplayComponentViews, so the ids set on the
 * composables must match the ids used for the references.
 */
package io.mitavik.durationpicker.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import ui.buttonicons.LargeCallToActionButton
import io.mitavik.durationpicker.DurationPickerPlurals
import io.mitavik.durationpicker.DurationPickerStrings
import app.theme.AppTheme
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Zero minutes shows the placeholder and uses the placeholder string as the description. Any other
 * value shows hour and minute columns, plus a day column when the model has at least one day.
 * onClick goes straight to the button, so the whole readout is a single tap target.
 */
@Composable
@ExperimentalComposeUiApi
fun DurationPickerDisplay(minutes: Long = 0L, onClick: () -> Unit) {
    val duration = fromMinutesToDuration(minutes)
    // Days are non-zero only above 24 whole hours, so 1440 minutes gives hasDays false and shows
    // 24 and 00.
    val hasDays = duration.daysValue >= 1

    val spacingSmall = AppTheme.dims.spacingSmall
    val spacingMedium = AppTheme.dims.spacingMedium
    val spacingLarge = AppTheme.dims.spacingLarge

    // The set is rebuilt on each recomposition. hasDays chooses between the centred-hour layout
    // and the layout split around the CENTER anchor, so it must agree with which children are
    // emitted below.
    val constraintSet = createConstraintSet(
        spacingSmall,
        spacingMedium,
        spacingLarge,
        hasDays
    )
    // For 90 minutes the model's description reads "1 hour, and 30 minutes", with the unit words
    // taken from plural resources.
    val contentDescriptionControl =
        if (minutes != 0L) duration.accessibilityText else stringResource(DurationPickerStrings.placeholder)

    LargeCallToActionButton(
        modifier = Modifier.testTag("durationPicker"),
        onClick = onClick
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .clearAndSetSemantics {
                    contentDescription = contentDescriptionControl
                },
            constraintSet = constraintSet
        ) {
            if (minutes == 0L) {
                DurationPlaceholder(modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.PLACEHOLDER_TEXT.layoutId))
            } else {
                // When emitted, the day value sits spacingLarge to the left of the hour value and
                // its unit sits below it.
                if (hasDays) {
                    DurationValueSingle(
                        text = duration.daysValue.toString(),
                        modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.DAY_VALUE.layoutId)
                    )

                    DurationUnitSingle(
                        text = duration.dayUnit,
                        modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.DAY_UNIT.layoutId)
                    )
                }

                // Hours and minutes are always shown for a non-zero value, even when one is zero:
                // 30 minutes displays as 0 and 30, and 60 minutes as 1 and 00.
                DurationValueSingle(
                    text = duration.hoursValue,
                    modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.HOUR_VALUE.layoutId)
                )

                DurationValueSingle(
                    text = duration.minutesValue,
                    modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.MINUTE_VALUE.layoutId)
                )

                DurationUnitSingle(
                    text = duration.hourUnit,
                    modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.HOUR_UNIT.layoutId)
                )

                DurationUnitSingle(
                    text = duration.minuteUnit,
                    modifier = Modifier.layoutId(DurationPickerDisplayComponentViews.MINUTE_UNIT.layoutId)
                )
            }
        }
    }
}

/**
 * Placeholder text for an unset duration, centred both ways by constrainPlaceholderText.
 */
@Composable
private fun DurationPlaceholder(modifier: Modifier) {
    DurationText(
        text = stringResource(DurationPickerStrings.placeholder),
        style = AppTheme.typography.material.subtitle1,
        modifier = modifier
    )
}

/**
 * Unit labels use the smaller subtitle2 style under each number.
 */
@Composable
private fun DurationUnitSingle(text: String, modifier: Modifier) {
    DurationText(
        text = text,
        style = AppTheme.typography.material.subtitle2,
        modifier = modifier
    )
}

/**
 * Number values use h4, the largest style in the readout.
 */
@Composable
private fun DurationValueSingle(
    text: String,
    modifier: Modifier
) {
    DurationText(
        text = text,
        style = AppTheme.typography.material.h4,
        modifier = modifier
    )
}

/**
 * Shared text renderer that applies the theme's primary text colour and the given style; placement
 * comes only from the layoutId in modifier.
 */
@Composable
private fun DurationText(
    text: String,
    style: TextStyle,
    modifier: Modifier
) {
    Text(
        modifier = modifier,
        text = text,
        color = AppTheme.colors.textPrimary,
        style = style
    )
}

/**
 * Composable only because the unit words come from plural resources. It splits minutes into whole
 * hours and leftover minutes with truncating division, then into days only past 24 hours. For
 * example, 1530 minutes gives longHours 25 and mins 30, then days 1 and hours 1.
 */
@Composable
private fun fromMinutesToDuration(minutes: Long): DurationModel {
    val longHours = TimeUnit.MINUTES.toHours(minutes)
    // Remainder after removing whole hours: 125 minutes gives longHours 2 and mins 5.
    val mins = (minutes - TimeUnit.HOURS.toMinutes(longHours)).toInt()
    var hours = longHours.toInt()
    var days = 0

    // Only durations longer than a full day are split into days and remaining hours
    if (longHours > 24L) {
        // 49 hours becomes 1 remaining hour and 2 days.
        hours = (((longHours % 24L).toInt()))
        days = ((longHours / 24L).toInt())
    }

    // Quantities follow the split values. The day word is looked up even when days is 0, and the
    // hour word uses the count left after days, e.g. 1 for 25 hours.
    val dayUnit = pluralStringResource(DurationPickerPlurals.days, days)
    val hourUnit = pluralStringResource(DurationPickerPlurals.hours, hours)
    val minutesUnit = pluralStringResource(DurationPickerPlurals.minutes, mins)

    // Each part is empty when its count is zero, and the hour part adds ", " only after a day
    // part. So 2885 minutes (2 days, 0 hours, 5 minutes) reads as the day part followed by ", and
    // 5" and the minute word.
    val daysSpeech = if (days > 0) "$days $dayUnit" else ""
    val hoursSpeech = if (hours > 0) (if (days > 0) ", " else "") + "$hours $hourUnit" else ""
    val minutesSpeech: String = when {
        // The ", and" joiner is used only when minutes are non-zero and hours or days are too. 90
        // minutes reads as "1 hour, and 30 minutes", 60 as "1 hour" and 30 as "30 minutes". Days
        // are spoken first, so 1500 minutes is announced as one day and one hour.
        (hours == 0 && days == 0) || mins <= 0 -> {if(mins > 0) "$mins $minutesUnit" else ""}
        else -> ", and $mins $minutesUnit"
    }

    val speechDescription = "$daysSpeech$hoursSpeech$minutesSpeech"
    val hoursValue = hours.toString()
    // With days the minutes are unpadded; otherwise they are zero-padded to two digits using the
    // default locale. So 65 minutes shows 1 and 05, while 1505 minutes shows 1, 1 and 5.
    val minutesValue = if (days >= 1) mins.toString() else String.format(Locale.getDefault(),"%02d", mins)

    return DurationModel(
        daysValue = days,
        hoursValue = hoursValue,
        minutesValue = minutesValue,
        dayUnit = dayUnit,
        hourUnit = hourUnit,
        minuteUnit = minutesUnit,
        accessibilityText = speechDescription,
    )
}

/**
 * Not composable, so the theme spacings arrive as parameters from DurationPickerDisplay; the
 * builder scope is passed on as this.
 */
private fun createConstraintSet(
    spacingSmall: Dp,
    spacingMedium: Dp,
    spacingLarge: Dp,
    hasDays: Boolean
): ConstraintSet {
    return ConstraintSet {
        applyConstraints(
            hasDays,
            spacingLarge,
            spacingSmall,
            spacingMedium,
            this
        )
    }
}

/**
 * Creates one reference per layout id, then constrains each. Only the hour and minute values
 * depend on hasDays; the day, unit, center and placeholder references get the same constraints in
 * both cases.
 */
private fun applyConstraints(
    hasDays: Boolean,
    spacingLarge: Dp,
    spacingSmall: Dp,
    spacingMedium: Dp,
    constraintSetScope: ConstraintSetScope
) {
    val dayValueRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.DAY_VALUE.layoutId)
    val hourValueRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.HOUR_VALUE.layoutId)
    // No composable here carries the CENTER id. The reference serves only as the anchor that the
    // hour and minute values straddle when there are no days.
    val centerRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.CENTER.layoutId)
    val minuteValueRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.MINUTE_VALUE.layoutId)

    val dayUnitRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.DAY_UNIT.layoutId)
    val hourUnitRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.HOUR_UNIT.layoutId)
    val minuteUnitRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.MINUTE_UNIT.layoutId)
    val placeholderTextRef = constraintSetScope.createRefFor(DurationPickerDisplayComponentViews.PLACEHOLDER_TEXT.layoutId)

    // The day value hangs off the hour value in both branches. With days, that puts it
    // spacingLarge left of the centred hour value.
    constraintSetScope.constrain(dayValueRef) {
        constrainDayValue(hourValueRef, spacingLarge, this)
    }

    // With days, the hour value is centred and the day and minute values sit spacingLarge on
    // either side. Without days, the hour value ends and the minute value starts spacingMedium
    // from CENTER, so the two form a pair around the middle.
    if (hasDays) {
        constraintSetScope.constrain(hourValueRef) {
            constrainHourValueCentered(spacingSmall, this)
        }
        constraintSetScope.constrain(minuteValueRef) {
            constrainMinuteValue(hourValueRef, spacingLarge, this)
        }
    } else {
        constraintSetScope.constrain(hourValueRef) {
            constrainHourValueAtCenter(spacingSmall, centerRef, spacingMedium, this)
        }
        constraintSetScope.constrain(minuteValueRef) {
            constrainMinuteValueFromCenter(hourValueRef, centerRef, spacingMedium, this)
        }
    }

    constraintSetScope.constrain(centerRef) {
        constrainCenterHorizontally(this)
    }

    // Each unit sits under its value, centred between the value's start and end, with its bottom
    // spacingMedium above the parent's bottom.
    constraintSetScope.constrain(hourUnitRef) {
        constrainHourUnit(hourValueRef, spacingMedium, this)
    }

    constraintSetScope.constrain(minuteUnitRef) {
        constrainMinuteUnit(minuteValueRef, spacingMedium, this)
    }

    constraintSetScope.constrain(dayUnitRef) {
        constrainDayUnit(dayValueRef, spacingMedium, this)
    }

    constraintSetScope.constrain(placeholderTextRef) {
        constrainPlaceholderText(this)
    }
}

private fun constrainDayValue(
    hourValueRef: ConstrainedLayoutReference,
    spacingLarge: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        // Linking both top and bottom to the hour value centres the day number vertically on it.
        top.linkTo(hourValueRef.top)
        bottom.linkTo(hourValueRef.bottom)
        end.linkTo(hourValueRef.start, spacingLarge)
    }
}

private fun constrainHourValueCentered(
    spacingSmall: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        // spacingSmall from the top sets the row's height in the button; every other value aligns
        // vertically to this hour value.
        top.linkTo(parent.top, spacingSmall)
        centerHorizontallyTo(parent)
    }
}

private fun constrainMinuteValue(
    hourValueRef: ConstrainedLayoutReference,
    spacingLarge: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        // Mirror of constrainDayValue, placed spacingLarge to the right of the hour value.
        top.linkTo(hourValueRef.top)
        bottom.linkTo(hourValueRef.bottom)
        start.linkTo(hourValueRef.end, spacingLarge)
    }
}

private fun constrainHourValueAtCenter(
    spacingSmall: Dp,
    centerRef: ConstrainedLayoutReference,
    spacingMedium: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        top.linkTo(parent.top, spacingSmall)
        // Its end, not its centre, is tied to CENTER, so a wider hour number grows leftward, away
        // from the middle.
        end.linkTo(centerRef.start, spacingMedium)
    }
}

private fun constrainMinuteValueFromCenter(
    hourValueRef: ConstrainedLayoutReference,
    centerRef: ConstrainedLayoutReference,
    spacingMedium: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        top.linkTo(hourValueRef.top)
        bottom.linkTo(hourValueRef.bottom)
        // Starts spacingMedium right of CENTER, mirroring the hour value, and takes its vertical
        // position from the hour value.
        start.linkTo(centerRef.end, spacingMedium)
    }
}

/**
 * Places the CENTER anchor at the parent's horizontal middle; it has no vertical link.
 */
private fun constrainCenterHorizontally(constrainScope: ConstrainScope) {
    with(constrainScope) {
        centerHorizontallyTo(parent)
    }
}

private fun constrainHourUnit(
    hourValueRef: ConstrainedLayoutReference,
    spacingMedium: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        top.linkTo(hourValueRef.bottom)
        bottom.linkTo(parent.bottom, spacingMedium)
        linkTo(
            start = hourValueRef.start,
            end = hourValueRef.end
        )
    }
}

private fun constrainMinuteUnit(
    minuteValueRef: ConstrainedLayoutReference,
    spacingMedium: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        top.linkTo(minuteValueRef.bottom)
        bottom.linkTo(parent.bottom, spacingMedium)
        linkTo(
            start = minuteValueRef.start,
            end = minuteValueRef.end
        )
    }
}

private fun constrainDayUnit(
    dayValueRef: ConstrainedLayoutReference,
    spacingMedium: Dp,
    constrainScope: ConstrainScope
) {
    with(constrainScope) {
        // Same rule as the hour and minute units; it is applied even when no day column is
        // emitted.
        top.linkTo(dayValueRef.bottom)
        bottom.linkTo(parent.bottom, spacingMedium)
        linkTo(
            start = dayValueRef.start,
            end = dayValueRef.end
        )
    }
}

/**
 * The placeholder is centred both ways and depends on no value reference.
 */
private fun constrainPlaceholderText(constrainScope: ConstrainScope) {
    with(constrainScope) {
        centerHorizontallyTo(parent)
        centerVerticallyTo(parent)
    }
}
