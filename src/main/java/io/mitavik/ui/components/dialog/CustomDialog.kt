package io.mitavik.ui.components.dialog

import android.view.Gravity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import io.mitavik.ui.components.InputField
import app.theme.AppTheme

/**
 * TextFieldDialog: A dialog that allows the user to input text.
 *
 * @param onSearch: A function that handles the text submitted by the user.
 * @param onDismiss: A function that handles the dialog dismiss action.
 * @param icon: A composable function that represents the icon to display.
 * @param onIconClick: A function that handles the icon click action.
 * @param label: A label for the text field.
 * @param shape: A shape for the dialog.
 * @param requestFocus: A boolean flag to request focus for the text field. Defaults
 *  to false.
 * @param properties: A DialogProperties object that defines the dialog properties.
 * @param placeholder: A placeholder for the text field.
 * @param enabled: A boolean flag to enable or disable the text field. Defaults to false.
 * @param gravity: A gravity for the dialog. Defaults to Gravity.CENTER.
 * @param footer: A composable function that represents the footer of the dialog.
 */
@Composable
fun TextFieldDialog(
    modifier: Modifier = Modifier,
    title: AnnotatedString,
    body: AnnotatedString,
    onSearch: (String) -> Unit,
    onDismiss: () -> Unit,
    icon: @Composable (() -> Unit)?,
    onIconClick: (() -> Unit)? = null,
    fieldModifier: Modifier = Modifier,
    label: String?,
    shape: Shape = RoundedCornerShape(AppTheme.dims.cornerRadius),
    requestFocus: Boolean = false,
    properties: DialogProperties = DialogProperties(),
    placeholder: String = "",
    enabled: Boolean = false,
    gravity: Int = Gravity.CENTER,
    footerModifier: Modifier = Modifier,
    footer: @Composable (() -> Unit)? = null
) {
    // The typed text is kept across recompositions but starts empty each time the dialog enters
    // composition.
    var text by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    Dialog(
        onDismissRequest = { keyboardController?.hide(); onDismiss() },
        properties = properties
    ) {
        val view = LocalView.current
        // Inside a Compose Dialog the content view's parent provides the dialog's window, so the
        // cast reaches the platform window that holds the gravity.
        val window = (view.parent as DialogWindowProvider).window
        // This runs on every recomposition of the dialog content, so a changed gravity argument is
        // applied again to the same window.
        window.setGravity(gravity)

        // Keyed on Unit, this runs once when the dialog content enters composition, not again when
        // requestFocus changes later.
        LaunchedEffect(Unit) {
            if (requestFocus) {
                // This only works when the focusRequester is attached to the field, which happens
                // further down under the same requestFocus condition.
                focusRequester.requestFocus()
                keyboardController?.show()
            }
        }

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            elevation = AppTheme.dims.cornerRadius
        ) {
            Column(modifier = Modifier.padding(AppTheme.dims.spacing)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        style = AppTheme.typography.titleStyle
                    )
                    icon?.let {
                        // The icon is still shown when onIconClick is null, and a tap then does
                        // nothing.
                        IconButton(onClick = { onIconClick?.invoke() }) {
                            it()
                        }
                    }
                }
                Spacer(modifier = Modifier.height(AppTheme.dims.spacing))
                Text(
                    text = body,
                    modifier = Modifier.padding(end = AppTheme.dims.textEndPadding),
                    style = AppTheme.typography.bodyStyle
                )
                Spacer(modifier = Modifier.height(AppTheme.dims.spacing))
                // The requester is attached only when requestFocus is true, matching the guarded
                // requestFocus call in the effect above.
                val fieldModifier = if (requestFocus) {
                    fieldModifier.focusRequester(focusRequester)
                } else {
                    fieldModifier
                }
                fieldModifier.fillMaxWidth()
                // A blank query is never submitted. The search key does nothing until the field
                // holds at least one character.
                val fieldOnSearch = KeyboardActions(
                    onSearch = {
                        if (text.isNotEmpty()) {
                            onSearch(text)
                        }
                    }
                )
                InputField(
                    value = text,
                    label = label ?: "",
                    placeholder = placeholder,
                    modifier = fieldModifier,
                    enabled = enabled,
                    imeAction = ImeAction.Search,
                    onValueChange = { text = it },
                    keyboardActions = fieldOnSearch
                )
                // The footer is wrapped so the caller's footerModifier applies to it as one block.
                footer?.let {
                    Column(modifier = footerModifier) {
                        it()
                    }
                }
            }
        }
    }

}
