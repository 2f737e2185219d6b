/*
 * Wraps Material's OutlinedTextField in a Column so that an error caption can sit under it, and
 * turns the component's flags into the field's options: keyboard type and IME action go into
 * KeyboardOptions, and the visibility flag picks the visual transformation. The two data classes
 * are plain state holders for callers, and InputFieldState takes its error flag and helper text
 * from errorText alone.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.theme.AppTheme

/**
 * The app's single-line text field: a labelled outlined field with an optional placeholder and an
 * error message shown below it while [isError] is set. With [isPasswordVisible] false the text is
 * masked.
 */
@Composable
fun InputField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    isError: Boolean = false,
    errorMessage: String? = null,
    enabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isPasswordVisible: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    Column(modifier = modifier) {
        // The caller's modifier sizes the Column, so the field itself always fills the Column's
        // full width.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            label = { Text(text = label) },
            placeholder = placeholder?.let { { Text(text = it, style = AppTheme.typography.placeholder) } },
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            keyboardActions = keyboardActions,
            singleLine = true,
        )
        // The caption needs both conditions. With isError set and a null or empty message, only
        // the field's error colouring shows. A message without isError is not shown at all.
        if (isError && !errorMessage.isNullOrEmpty()) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(start = AppTheme.dims.margin_md, top = AppTheme.dims.margin_xxs),
                color = AppTheme.colors.materialColors.error,
                style = AppTheme.typography.materialTypography.caption,
            )
        }
    }
}

/** The text of a code field and the error shown under it. */
data class InputFieldState(
    val code: String = "",
    val errorText: String? = null,
) {
    /**
     * Any non-null errorText counts as an error, so only null clears it.
     */
    val isError: Boolean get() = errorText != null
    /**
     * helperText is the same value as errorText, so it is null whenever isError is false.
     */
    val helperText: String? get() = errorText
}

/** The email a form holds and its error. */
data class FormState(
    val email: String = "",
    val error: String? = null,
)
