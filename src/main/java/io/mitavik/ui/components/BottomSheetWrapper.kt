/*
 * Shows a composable in a modal bottom sheet inside a ComposeView that parent holds, then removes
 * that view once the sheet hides again. Any hide other than one requested through the content's
 * onDismiss callback, such as a back press, also calls dismissAction.
 */
package io.mitavik.ui.components

import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.theme.AppTheme
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetWrapper(
    parent: ViewGroup,
    composeView: ComposeView,
    content: @Composable (onDismiss: () -> Unit) -> Unit,
    dismissAction: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val modalBottomSheetState =
        rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    var isSheetOpened by remember { mutableStateOf(false) }
    // Set only by the callback passed to content, so dismissAction is skipped when the content
    // closes the sheet itself.
    var dismissedByContent by remember { mutableStateOf(false) }

    ModalBottomSheetLayout(
        sheetContent = {
            content {
                scope.launch {
                    // The flag is set before hide() so that it is already true when the Hidden
                    // value reaches the effect below.
                    dismissedByContent = true
                    modalBottomSheetState.hide()
                }
            }
        },
        sheetState = modalBottomSheetState,
        sheetShape = AppTheme.shapes.materialShapes.medium,
        sheetBackgroundColor = Color.Transparent
    ) {

    }

    // A back press hides the sheet without setting dismissedByContent, so dismissAction runs
    // afterwards.
    BackHandler {
        scope.launch {
            modalBottomSheetState.hide()
        }
    }

    // The sheet starts hidden: the first time it is shown; once it is hidden again, the view is removed.
    LaunchedEffect(modalBottomSheetState.currentValue) {
        if (modalBottomSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            // This is false only for the initial Hidden value, which opens the sheet instead of
            // removing the view.
            if (isSheetOpened) {
                parent.removeView(composeView)
                if (!dismissedByContent) {
                    dismissAction()
                }
            } else {
                isSheetOpened = true
                modalBottomSheetState.show()
            }
        }
    }
}
