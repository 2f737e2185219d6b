/*
 * Renders a search bar: a padded column in the primary color holding a single-line text field with
 * a suggestion dropdown attached. SearchAppBar only lays out the bar and passes its callbacks and
 * items to SearchTextField. SearchTextField keeps the field text, the menu's open state and the
 * last picked suggestion in remembered state. Typing, focus changes and menu clicks update that
 * state and report the text upward through onValueChange, with a flag saying whether it matches
 * the picked suggestion. Enter or the keyboard search action calls onSearch, the clear icon calls
 * onCancel, and blank rows pad the dropdown to five entries.
 */
package io.mitavik.reservations.search.components

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.PopupProperties
import resources.DrawableResources
import resources.StringIds
import app.theme.AppTheme

/**
 * The items become the dropdown suggestions and subtitle becomes the placeholder. The value sets
 * the field's starting text and decides whether the clear icon is shown.
 */
@Composable
internal fun SearchAppBar(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String, Boolean) -> Unit,
    onCancel: () -> Unit,
    onSearch: () -> Unit,
    onSelect: () -> Unit,
    items: List<String> = emptyList(),
    subtitle: String? = null,
) {
    Column(
        modifier = modifier
            .background(AppTheme.colors.material.primary)
            .padding(AppTheme.dims.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SearchTextField(
            modifier = modifier.fillMaxWidth(),
            value = value,
            onValueChange = onValueChange,
            onSearch = onSearch,
            onCancel = onCancel,
            onSelect = onSelect,
            suggestions = items,
            label = subtitle
        )
    }
}

@SuppressLint("MutableCollectionMutableState")
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SearchTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String, Boolean) -> Unit,
    onSearch: () -> Unit,
    onCancel: () -> Unit,
    onSelect: () -> Unit,
    suggestions: List<String> = emptyList(),
    label: String? = null
) {
    // Whether the suggestion menu is wanted; it is shown only if there are also suggestions.
    var expanded by remember { mutableStateOf(false) }
    // Holds the suggestion last clicked in the menu, or empty; text changes are compared against
    // it to detect a selection.
    var query by remember { mutableStateOf("") }
    // The value is read only on first composition, so later changes to the value parameter do not
    // replace text the user has typed.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value)) }
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = AppTheme.colors.material.surface,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        leadingIconColor = AppTheme.colors.material.onSurface,
        trailingIconColor = AppTheme.colors.material.onSurface
    )

    // The no-op onExpandedChange means the box never toggles the menu itself; only focus, edits
    // and item clicks change expanded.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { },
        modifier = modifier.fillMaxWidth()
    ) {
        TextField(
            value = textFieldValue,
            onValueChange = {
                textFieldValue = it
                // The text equals the suggestion that was just picked
                val isSelection = query == textFieldValue.text
                onValueChange(textFieldValue.text, isSelection)
                if (isSelection) {
                    // Because query starts empty, a user who deletes all text also gets
                    // isSelection = true, and the menu closes.
                    expanded = false
                } else {
                    // Any other edit reopens the menu and forgets the picked suggestion, so a
                    // later identical text no longer counts as a selection.
                    expanded = true
                    query = ""
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Gaining focus calls onSelect and opens the menu; losing it closes the menu
                    // and drops the remembered pick.
                    if (it.isFocused) {
                        onSelect()
                        expanded = true
                    } else {
                        query = ""
                        expanded = false
                    }
                }
                .onKeyEvent {
                    // A hardware Enter key triggers onSearch and returns true to consume the
                    // event; every other key returns false and reaches the field.
                    when (it.nativeKeyEvent.keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            onSearch()
                            true
                        }
                        else -> false
                    }
                },

            textStyle = AppTheme.typography.material.body1,
            placeholder = label?.let {
                { Text(text = it, style = AppTheme.typography.hint) }
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = DrawableResources.searchIcon),
                    contentDescription = stringResource(id = StringIds.searchDescription)
                )
            },
            trailingIcon = if (value.isNotBlank()) {
                {
                    // Shown only while the value parameter is not blank. A click empties the local
                    // field and calls onCancel without going through onValueChange.
                    Icon(
                        painter = painterResource(id = DrawableResources.clearIcon),
                        contentDescription = stringResource(id = StringIds.clearDescription),
                        modifier = Modifier.clickable {
                            textFieldValue = TextFieldValue()
                            onCancel()
                        }
                    )
                }
            } else {
                // With no trailing icon, a blank value leaves nothing to clear.
                null
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    onSearch()
                }
            ),
            shape = RoundedCornerShape(AppTheme.dims.cornerRadius),
            singleLine = true,
            colors = colors
        )

        // A non-focusable popup keeps keyboard focus in the text field while the menu is open. The
        // empty onDismissRequest means outside taps do not close it.
        DropdownMenu(
            modifier = modifier.exposedDropdownSize(),
            expanded = expanded && suggestions.isNotEmpty(),
            onDismissRequest = { },
            properties = PopupProperties(focusable = false)
        ) {
            // A click closes the menu, records the suggestion in query and puts it in the field
            // with the cursor at its end, as TextRange(suggestion.length) is a collapsed selection
            // after the last character.
            suggestions.forEach { suggestion ->
                DropdownMenuItem(
                    onClick = {
                        expanded = false
                        query = suggestion
                        textFieldValue = TextFieldValue(
                            suggestion,
                            TextRange(suggestion.length)
                        )
                    }
                ) {
                    Text(text = suggestion)
                }
            }

            // Pad the menu with empty rows up to five entries
            val suggestionCount = suggestions.size
            // For example, 2 suggestions add 3 blank rows for 5 in total. With 5 or more, the
            // count is zero or negative, and repeat adds nothing.
            repeat(5 - suggestionCount) {
                EmptyMenuItem()
            }
        }
    }
}

/**
 * A filler row with a no-op click and a full-width spacer, so it takes a menu row's space but
 * shows no text.
 */
@Composable
fun EmptyMenuItem() {
    DropdownMenuItem(onClick = { }) {
        Spacer(modifier = Modifier.fillMaxWidth())
    }
}
