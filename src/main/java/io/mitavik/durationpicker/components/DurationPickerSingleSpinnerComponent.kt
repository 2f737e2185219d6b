/*
 * Shows a titled column holding a platform NumberPicker wrapped for Compose, with the option
 * strings as entries indexed from 0. The picker reports the selected index through onValueChange,
 * and the update block re-applies options and value on every recomposition.
 */
package io.mitavik.durationpicker.components

import android.widget.NumberPicker
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.AppTheme

@Composable
fun DurationPickerSingleSpinnerComponent(
    options: Array<String>,
    title: String = "",
    value: Int = 0,
    onValueChange: ((Int) -> Unit) = { }
) {
    // An empty options array still yields one placeholder entry at index 0, so maxValue 0 matches
    // the one-element values array.
    val maxIndex = if(options.isNotEmpty()) options.size - 1 else 0
    val values = if ( options.isEmpty() ) arrayOf("00") else options

    Column( modifier = Modifier,
        Arrangement.Top,
        Alignment.CenterHorizontally
    ){
        Text(text = title, modifier = Modifier, style = AppTheme.typography.subtitle2)
        AndroidView(factory = { context ->
            NumberPicker(context).apply {
                setOnValueChangedListener { picker, oldVal, newVal -> onValueChange(newVal) }
                minValue = 0
                maxValue = maxIndex
                displayedValues = values
                wrapSelectorWheel = false
                setValue(value)
            }
        }, update = { npView ->
            npView.apply {
                // Clearing displayedValues before resetting the range keeps the old array from
                // being paired with a range it does not cover.
                displayedValues = null
                minValue = 0
                maxValue = maxIndex
                displayedValues = values
                setValue(value)
                wrapSelectorWheel = false
            }
        })
    }
}
